/*
 * Saves one photo to the gallery on the calling dispatcher. It then runs RefreshImagesCoroutine on
 * the main thread, passing the position that the save returned.
 */
package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoDetailsLoadContinuation(
        private val fragment: PhotoOptionsFragment,
        private val details: PhotoDetails
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val position = fragment.saveToGallery(details)
        withContext(Dispatchers.Main) {
            RefreshImagesCoroutine(fragment, position).invoke(this)
        }
    }
}
