package app.photos.ui

import app.photos.data.PhotosLoaded
import com.brasatia.photos.frg.NewImagesFragment

/**
 * viewModel must be a PhotosLoaded; any other state throws ClassCastException.
 */
suspend fun NewImagesFragment.NewImagesFlowCollector(viewModel: Any) {
    (viewModel as PhotosLoaded).data.collect { images ->
        adapter.submitList(images)
    }
}
