/*
 * Collects the view model's allPhotos flow into ImagesOfCatListCollector, cancelling unfinished
 * handling whenever a newer list arrives.
 */
package app.photos.ui

import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun ImagesOfCatLoadCoroutine(fragment: ImagesOfCatFragment) {
    // Failures while collecting are ignored
    runCatching {
        val allPhotosFlow = fragment.imagesViewModel.value.allPhotos
        allPhotosFlow.collectLatest { ImagesOfCatListCollector(fragment, it) }
    }
}
