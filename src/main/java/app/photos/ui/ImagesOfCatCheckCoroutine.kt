package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImagesOfCatCheckCoroutine(fragment: ImagesOfCatFragment, details: PhotoDetails) {
    // The toggle runs before the switch to the main thread; false there shows the failure toast.
    val result = fragment.toggleFavorite(details)
    withContext(Dispatchers.Main, CatToastUpdate(result, fragment, null) as suspend CoroutineScope.() -> Unit)
}
