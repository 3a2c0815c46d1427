package app.home

import app.netstate.ConnectivityEvent
import app.netstate.TaskRegistry
import app.netstate.registerNetworkCallbacks
import com.brasatia.photos.HomeActivity
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.onEach

/**
 * Suspends while collecting. Each connectivity event becomes the screen's connection state and
 * goes to ResetStateCoroutine, which resets when the network is available.
 */
suspend fun BackgroundFlowCollector(activity: HomeActivity) {
    val context = activity.applicationContext
    val taskRegistry = TaskRegistry(context = context)
    callbackFlow<ConnectivityEvent> {
        registerNetworkCallbacks(taskRegistry)
    }.onEach { activity.settingsViewModel.value.onConnectivityEvent(it) }
        .conflate().collectLatest(ResetStateCoroutine(activity, null) as suspend (ConnectivityEvent) -> Unit)

}
