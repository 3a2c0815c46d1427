package app.home

import app.netstate.ConnectivityEvent
import app.netstate.TaskRegistry
import app.netstate.registerNetworkCallbacks
import com.brasatia.photos.HomeActivity
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate

/**
 * Suspends while collecting, and each connectivity event resets progress.
 */
suspend fun BackgroundFlowCollector(activity: HomeActivity) {
    val context = activity.applicationContext
    val taskRegistry = TaskRegistry(context = context)
    callbackFlow<ConnectivityEvent> {
        registerNetworkCallbacks(taskRegistry)
    }.conflate().collectLatest {
        ResetProgress(activity = activity)
    }

}
