package app.photos.ui

import app.photos.data.PhotosLoaded
import app.photos.data.PhotoListState
import android.view.View
import com.brasatia.photos.frg.FavImagesOfCatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only Loading and Empty change the progress bar. PhotosLoaded goes to FavImagesFlowContinuation
 * on the main thread, and any other state is ignored.
 */
suspend fun FavImagesStateCollector(fragment: FavImagesOfCatFragment, value: Any) {
    if (value == PhotoListState.Empty) {
        fragment.binding.progressBar.visibility = View.GONE
    } else if (value == PhotoListState.Loading) {
        fragment.binding.progressBar.visibility = View.VISIBLE
    } else if (value is PhotosLoaded) {
        // Data state
        withContext(Dispatchers.Main){
            FavImagesFlowContinuation(value, fragment)()
        }
    }
}
