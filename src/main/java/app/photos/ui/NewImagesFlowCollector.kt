package app.photos.ui

import app.photos.data.PhotosLoaded
import com.brasatia.photos.frg.NewImagesFragment

/**
 * state must be a PhotosLoaded; any other state throws ClassCastException.
 */
suspend fun NewImagesFragment.NewImagesFlowCollector(state: Any) {
    (state as PhotosLoaded).data.collect { images ->
        adapter.submitList(images)
    }
}
