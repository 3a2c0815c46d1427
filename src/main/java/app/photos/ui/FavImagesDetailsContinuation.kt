/*
 * Toggles the favourite state of one photo from the favourite-images screen, then switches to the
 * main thread to run FavFailureToastCoroutine with the toggle's result and the fragment.
 */
package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.FavImagesOfCatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavImagesDetailsContinuation(
    private val fragment: FavImagesOfCatFragment,
    private val details: PhotoDetails
) {
    suspend operator fun invoke() {
        val success = fragment.toggleFavorite(details)
        withContext(Dispatchers.Main, FavFailureToastCoroutine(success, fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
