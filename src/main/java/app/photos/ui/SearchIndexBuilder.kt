package app.photos.ui

import app.imaging.SettingsKt
import app.tasks.Checks
import com.brasatia.photos.frg.SearchImagesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun buildSearchIndex(fragment: SearchImagesFragment, query: String) {
    withContext(Dispatchers.Main) {
        showResultsList(fragment)
    }

    val context = fragment.context
    // The index is built once: the "Fts" flag is set only when the index update succeeded, so a
    // failed update is tried again on the next search.
    if (context != null && !SettingsKt.getBooleanPref(context, "Fts", false)) {
        try {
            withContext(Dispatchers.IO) {
                IndexUpdater(fragment)
            }
            SettingsKt.setBooleanPref(context, "Fts", true)
        } catch (e: Exception) {

        }

        Checks.ensureFtsTables(context)
    }

    // The search runs only when both fragment checks pass.
    if (!fragment.isAdded) return
    if (fragment.isDetached) return

    fragment.getDetailsViewModel().searchPhotos(query)
}

/** Shows the results list, the photos' grid, in place of the trends. */
fun showResultsList(fragment: SearchImagesFragment) {
    fragment.binding.recyclerview.adapter = fragment.photoAdapter
    fragment.binding.recyclerview.layoutManager = fragment.layoutManager
}

/** Fills the full-text index of the photos' tags from the Photo table. */
suspend fun IndexUpdater(fragment: SearchImagesFragment) {
    fragment.getDatabase().photoDao()?.rebuildSearchIndex()
}
