/*
 * Hands each UI state of the details view model to SearchImagesStateCollector while the fragment
 * is at least STARTED, dropping unfinished handling when a newer state comes.
 */
package app.photos.ui

import androidx.lifecycle.flowWithLifecycle
import com.brasatia.photos.frg.SearchImagesFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun SearchImagesLifecycleCoroutine(fragment: SearchImagesFragment) {
    val imagesCategoryState = fragment.getDetailsViewModel().uiState.flowWithLifecycle(fragment.lifecycle)
    imagesCategoryState.collectLatest { SearchImagesStateCollector(fragment, it) }
}
