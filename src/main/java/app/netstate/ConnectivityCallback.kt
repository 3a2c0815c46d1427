package app.netstate

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

/**
 * The network monitor's callback: hands each change of the default network to the monitor's flow.
 */
class ConnectivityCallback(private val scope: ProducerScope<ConnectivityEvent>) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        scope.launch { AvailableCollector(scope) }
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        scope.launch { LosingCollector(scope) }
    }

    override fun onLost(network: Network) {
        scope.launch { LostCollector(scope) }
    }

    override fun onUnavailable() {
        scope.launch { UnavailableCollector(scope) }
    }
}
