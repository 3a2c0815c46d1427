/*
 * Opens the options window for one photo on the images-of-category screen when invoked from a
 * coroutine.
 */
package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.ImagesOfCatFragment

class ImagesOfCatUpdateContinuation(
    private val fragment: ImagesOfCatFragment,
    private val details: PhotoDetails
) {
    suspend operator fun invoke() {
        fragment.showOptionsWindow(details);
    }
}
