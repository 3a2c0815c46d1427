/*
 * Toggles the favourite state of one photo from the search screen, then switches to the main
 * thread to run SearchFailureToastCoroutine with the toggle's result and the fragment.
 */
package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.frg.SearchImagesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchImagesDetailsContinuation(
    private val fragment: SearchImagesFragment,
    private val details: PhotoDetails
) {
    suspend operator fun invoke() {
        val success = fragment.toggleFavorite(details)
        withContext(Dispatchers.Main, SearchFailureToastCoroutine(success, fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
