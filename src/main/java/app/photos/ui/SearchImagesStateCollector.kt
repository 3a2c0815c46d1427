package app.photos.ui

import app.photos.data.PhotosLoaded
import app.photos.data.PhotoListState
import android.view.View
import com.brasatia.photos.frg.SearchImagesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only Loading and Empty change the search progress bar. PhotosLoaded is passed on to
 * SearchImagesProgressCoroutine on the main thread.
 */
suspend fun SearchImagesStateCollector(fragment: SearchImagesFragment, value: Any) {
    if (value == PhotoListState.Empty) {
        fragment.binding.searchProgressBar.visibility = View.GONE
    } else if (value == PhotoListState.Loading) {
        fragment.binding.searchProgressBar.visibility = View.VISIBLE
    } else if (value is PhotosLoaded) {
        // Data state
        withContext(Dispatchers.Main){
            SearchImagesProgressCoroutine(fragment, value)
        }
    }
}
