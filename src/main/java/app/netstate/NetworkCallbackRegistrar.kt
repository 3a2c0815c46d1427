/*
 * Registers a default-network callback, built on this producer scope, with the ConnectivityManager
 * held in the registry's listenerMap, and unregisters it once the producer closes.
 */
package app.netstate

import android.net.ConnectivityManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<ConnectivityEvent>.registerNetworkCallbacks(registry: TaskRegistry) {
    val callback = ConnectivityCallback(this)
    // The registry must have been built from a Context, or this cast throws.
    val mgr = registry.listenerMap as ConnectivityManager

    mgr.registerDefaultNetworkCallback(callback)
    // suspends until the scope closes, then unregisters the callback
    awaitClose {
        (registry.listenerMap as ConnectivityManager).unregisterNetworkCallback(callback)
    }
}
