/*
 * Collects the loaded photos flow for the favourite-images screen, handing each emission to an
 * UpdateTask bound to the fragment.
 */
package app.photos.ui

import com.brasatia.photos.frg.FavImagesOfCatFragment
import app.photos.data.PhotosLoaded
import app.tasks.UpdateTask

class FavImagesFlowContinuation(
        private val flow: PhotosLoaded,
        private val fragment: FavImagesOfCatFragment
) {
    suspend operator fun invoke() {
        // Suspends until the flow completes or this coroutine is cancelled.
        flow.data.collect(UpdateTask(fragment, 5))
    }
}
