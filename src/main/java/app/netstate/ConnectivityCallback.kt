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
        scope.launch { sendAvailable(scope) }
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        scope.launch { sendLosing(scope) }
    }

    override fun onLost(network: Network) {
        scope.launch { sendLost(scope) }
    }

    override fun onUnavailable() {
        scope.launch { sendUnavailable(scope) }
    }
}
