package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoDetailsLoadContinuation(
        private val viewModel: PhotoOptionsFragment,
        private val details: PhotoDetails
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // saveToGallery runs on the caller's dispatcher. Only the refresh, with the returned
        // position, moves to Main.
        val position = viewModel.saveToGallery(details)
        withContext(Dispatchers.Main) {
            RefreshImagesCoroutine(viewModel, position).invoke(this)
        }
    }
}
