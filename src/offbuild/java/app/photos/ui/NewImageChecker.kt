package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.NewImagesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkNewImage(fragment: NewImagesFragment, details: PhotoDetails) {
    // The check runs on the caller's dispatcher; only the UI update moves to Main.
    val isNew = fragment.isNewImage(details)
    withContext(Dispatchers.Main) {
        NewImageUpdater(isNew, fragment)
    }
}
