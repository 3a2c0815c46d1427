/*
 * Saves one photo under the given query through the fragment's suspending save. It then runs
 * ShowFailureToastCoroutine on the main thread with the success result.
 */
package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoDetailsSearchContinuation(
        private val fragment: PhotoOptionsFragment,
        private val details: PhotoDetails,
        private val query: String
) {
    suspend operator fun invoke() {
        val success = fragment.savePhotoAsSuspend(details, query)
        withContext(Dispatchers.Main) {
            ShowFailureToastCoroutine(success, fragment).invoke()
        }
    }
}
