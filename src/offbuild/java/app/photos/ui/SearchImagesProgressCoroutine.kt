package app.photos.ui

import app.photos.data.DataState
import app.photos.data.UiState
import android.view.View
import com.brasatia.photos.frg.SearchImagesFragment

suspend fun SearchImagesProgressCoroutine(fragment: SearchImagesFragment, value: UiState) {
    // The progress bar is hidden before collecting, because collect suspends until the photos flow
    // completes.
    fragment.binding.searchProgressBar.visibility = View.GONE
    // Callers must pass a DataState; any other UiState throws ClassCastException.
    val photos = (value as DataState).data
    photos.collect(fragment::handleSearchResults)
}
