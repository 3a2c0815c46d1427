package app.photos.ui

import app.imaging.getBooleanPref
import app.imaging.setBooleanPref
import app.tasks.Checks
import com.brasatia.photos.frg.SearchImagesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun buildSearchIndex(fragment: SearchImagesFragment, query: String) {
    withContext(Dispatchers.Main) {
        TrendsLoader(fragment)
    }

    val appContext = fragment.context
    // The index is built once: the "Fts" flag is set after ensureFtsTables, even when the index
    // update failed.
    if (appContext != null && !appContext.getBooleanPref("Fts", false)) {
        try {
            withContext(Dispatchers.IO) {
                IndexUpdater(fragment)
            }
        } catch (e: Exception) {

        }

        Checks.ensureFtsTables(appContext)
        appContext.setBooleanPref("Fts", true)
    }

    // The search runs only when both fragment checks pass.
    if (!fragment.x()) return
    if (fragment.N) return

    fragment.listViewModel.searchPhotos(query)
}
