package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PhotoDetailsCheckCoroutine(fragment: PhotoOptionsFragment, details: PhotoDetails) {
    val saved = fragment.savePhotoAsSuspend(details, "")
    withContext(Dispatchers.Main){
        // The result of savePhotoAsSuspend is handed to ShowFailedToast on the main thread.
        ShowFailedToast(saved, fragment)
    }
}
