/*
 * Feeds the view model's UI states to FavImagesStateCollector while the fragment is at least
 * STARTED; a newer state cancels unfinished handling of the previous one.
 */
package app.photos.ui

import androidx.lifecycle.flowWithLifecycle
import com.brasatia.photos.frg.FavImagesOfCatFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun  FavImagesLifecycleCollector(fragment: FavImagesOfCatFragment) {
    val imagesCategoryState = fragment.getDetailsViewModel().uiState.flowWithLifecycle(fragment.lifecycle)
    imagesCategoryState.collectLatest { FavImagesStateCollector(fragment, it) }
}
