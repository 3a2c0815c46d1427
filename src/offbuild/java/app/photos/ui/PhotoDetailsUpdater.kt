/*
 * Runs saveToGallery in the caller's context, then passes its integer result to
 * UpdateDetailsCoroutine on the main dispatcher.
 */
package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Update Photo Details
 */

suspend fun PhotoOptionsFragment.PhotoDetailsUpdater(photoDetails: PhotoDetails) {
    val result: Int = saveToGallery(photoDetails)
    //Update UI
    withContext(Dispatchers.Main) {
        UpdateDetailsCoroutine(result)
    }
}
