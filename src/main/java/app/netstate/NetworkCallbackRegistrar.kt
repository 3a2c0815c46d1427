package app.netstate

import android.net.ConnectivityManager
import collector.CollectorScope

suspend fun NetworkCallbackRegistrar(scope: CollectorScope, registry: TaskRegistry) {
    val callback = ConnectivityCallback(scope)
    // The registry must come from the Context constructor, which puts a ConnectivityManager in
    // listenerMap.
    val mgr = registry.listenerMap as ConnectivityManager

    // Registered before suspending, so the callback stays active for the scope's whole life.
    mgr.registerDefaultNetworkCallback(callback)
    // suspends until the scope closes, then unregisters the callback
    com.bumptech.glide.e_2.g(scope) {
        (registry.listenerMap as ConnectivityManager).unregisterNetworkCallback(callback)
    }
}
