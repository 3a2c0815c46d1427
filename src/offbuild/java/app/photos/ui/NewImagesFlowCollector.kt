package app.photos.ui

import app.photos.data.ImagesLoaded
import app.photos.data.ImagesState
import com.brasatia.photos.frg.NewImagesFragment

/**
 * viewModel must be an ImagesLoaded; any other ImagesState throws ClassCastException.
 */
suspend fun NewImagesFragment.NewImagesFlowCollector(viewModel: ImagesState) {
    (viewModel as ImagesLoaded).images.collect { images ->

    }
}
