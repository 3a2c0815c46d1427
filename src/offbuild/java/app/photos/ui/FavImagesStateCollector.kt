package app.photos.ui

import app.photos.data.DataState
import app.photos.data.LoadingState
import app.photos.data.UiState
import android.view.View
import com.brasatia.photos.frg.FavImagesOfCatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only STARTED and FINISHED change the progress bar. DataState goes to FavImagesFlowContinuation
 * on the main thread, and any other state is ignored.
 */
suspend fun FavImagesStateCollector(fragment: FavImagesOfCatFragment, value: UiState) {
    if (value == LoadingState.FINISHED) {
        fragment.binding.progressBar.visibility = View.GONE
    } else if (value == LoadingState.STARTED) {
        fragment.binding.progressBar.visibility = View.VISIBLE
    } else if (value is DataState) {
        // Data state
        withContext(Dispatchers.Main){
            FavImagesFlowContinuation(value, fragment)
        }
    }
}
