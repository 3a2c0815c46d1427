package app.photos.ui

import app.photos.data.DataState
import app.photos.data.LoadingState
import app.photos.data.UiState
import android.view.View
import com.brasatia.photos.frg.SearchImagesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only STARTED and FINISHED change the search progress bar. DataState is passed on to
 * SearchImagesProgressCoroutine on the main thread.
 */
suspend fun SearchImagesStateCollector(fragment: SearchImagesFragment, value: UiState) {
    if (value == LoadingState.FINISHED) {
        fragment.binding.searchProgressBar.visibility = View.GONE
    } else if (value == LoadingState.STARTED) {
        fragment.binding.searchProgressBar.visibility = View.VISIBLE
    } else if (value is DataState) {
        // Data state
        withContext(Dispatchers.Main){
            SearchImagesProgressCoroutine(fragment, value)
        }
    }
}
