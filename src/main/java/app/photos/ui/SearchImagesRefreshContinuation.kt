/*
 * Reloads the search screen's trends by calling loadTrends on the fragment from a coroutine.
 */
package app.photos.ui

import com.brasatia.photos.frg.SearchImagesFragment

class SearchImagesRefreshContinuation(private val fragment: SearchImagesFragment) {
    suspend operator fun invoke() {
        fragment.loadTrends()
    }
}
