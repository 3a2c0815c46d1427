package app.photos.ui

import com.brasatia.photos.R
import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.NewImagesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun toggleFavoriteAndReport(fragment: NewImagesFragment, details: PhotoDetails) {
    // The toggle runs on the caller's dispatcher; only the UI update moves to Main.
    val success = fragment.toggleFavorite(details)
    withContext(Dispatchers.Main) {
        if (!success && !fragment.isDetached) fragment.showToast(R.string.toast_failed)
    }
}
