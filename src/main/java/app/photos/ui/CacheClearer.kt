/*
 * Clears Glide's disk and memory caches, ignoring any exception, then calls CacheClearTask with
 * the fragment on the main dispatcher.
 */
package app.photos.ui

import android.os.Looper
import com.bumptech.glide.Glide
import com.brasatia.photos.frg.SettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearImageCache(fragment: SettingsFragment) {
    try {
        val instance = Glide.get(fragment.requireContext())
        // On the main thread this throws into the empty catch, so no cache is cleared, yet
        // CacheClearTask still runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalArgumentException("You must call this method on a background thread")
        }
        instance.clearDiskCache()
        Glide.get(fragment.requireContext()).clearMemory()
    } catch (e: Exception) {
    }

    withContext(Dispatchers.Main) {
        CacheClearTask(fragment)
    }
}
