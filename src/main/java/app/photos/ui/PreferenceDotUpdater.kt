/*
 * Shows the preference without its dot, waits one second, then puts the dot icon back unless the
 * fragment has been detached.
 */
package app.photos.ui

import androidx.core.content.ContextCompat
import androidx.preference.Preference
import com.brasatia.photos.R
import com.brasatia.photos.frg.SettingsFragment
import kotlinx.coroutines.delay

suspend fun updatePreferenceDot(preference: Preference, fragment: SettingsFragment) {
    val noDot = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.fr_no_dot)
    preference.icon = noDot

    try {
        // If the wait is cancelled, the catch returns early and the dot stays off.
        delay(1000)
    } catch (e: Exception) {
        return
    }

    try {
        if (!fragment.isDetached) {
            val dotIcon = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.fr_dot)
            preference.icon = dotIcon
        }
    } catch (e: Exception) {
    }
}
