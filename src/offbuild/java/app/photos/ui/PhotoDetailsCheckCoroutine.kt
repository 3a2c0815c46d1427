package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PhotoDetailsCheckCoroutine(fragment: PhotoOptionsFragment, details: PhotoDetails) {
    val deleted = fragment.renameSuspend(details, "")
    withContext(Dispatchers.Main){
        // The result of renameSuspend is handed to ShowFailedToast on the main thread.
        ShowFailedToast(deleted, fragment)
    }
}
