package app.photos.ui

import com.brasatia.photos.frg.SettingsFragment

/**
 * Runs on Main once the image cache is cleared: builds the settings again, so the cache size
 * shown is the new one.
 */
fun CacheClearTask(fragment: SettingsFragment) {
    fragment.onCreatePreferences(null, null)
}
