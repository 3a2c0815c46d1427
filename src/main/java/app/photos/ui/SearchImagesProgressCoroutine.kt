package app.photos.ui

import app.photos.data.PhotosLoaded
import android.view.View
import com.brasatia.photos.frg.SearchImagesFragment

suspend fun SearchImagesProgressCoroutine(fragment: SearchImagesFragment, value: Any) {
    // The progress bar is hidden before collecting, because collect suspends until the photos flow
    // completes.
    fragment.binding.searchProgressBar.visibility = View.GONE
    // Callers must pass a PhotosLoaded; any other state throws ClassCastException.
    val photos = (value as PhotosLoaded).data
    photos.collect(fragment::handleSearchResults)
}
