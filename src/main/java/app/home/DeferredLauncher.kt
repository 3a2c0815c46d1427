/*
 * Invokes SelectNewImagesCoroutine as a suspend lambda on the main dispatcher, passing the
 * withContext scope as its receiver.
 */
package app.home

import com.brasatia.photos.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DeferredLauncher(activity: HomeActivity) {
    withContext(context = Dispatchers.Main) {

        (SelectNewImagesCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)(this)

    }
}
