/*
 * Runs AlbumNavigator on the main dispatcher, so its navigation call happens on the main thread.
 */
package app.home

import com.brasatia.photos.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AlbumNavigationLauncher(activity: HomeActivity) {
    withContext(context = Dispatchers.Main) {

        AlbumNavigator(activity = activity)

    }
}
