package ui

import android.content.Intent
import androidx.preference.Preference
import app.imaging.SettingsKt
import app.photos.ui.OptionDialogListener
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.frg.SettingsFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The settings items' clicks, chosen by kind: 0 enable notifications, 1 contact us, 2 clear the
 * image cache, 3 rate us, 4 share the app. Kinds 0, 1 and 3 need HomeActivity as the host.
 */
class SettingsClickListener(val fragment: SettingsFragment, val kind: Int) :
    Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            0 -> (fragment.requireActivity() as HomeActivity).openNotificationSettings()
            1 -> (fragment.requireActivity() as HomeActivity).showFeedbackDialog()
            2 -> MaterialAlertDialogBuilder(fragment.requireContext())
                .setMessage(R.string.clear_cache_message)
                .setPositiveButton(R.string.clear_cache, OptionDialogListener(fragment, 2))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show()
            3 -> (fragment.requireActivity() as HomeActivity).showRateDialog()
            else -> {
                // Sharing the app is the invite that the dot on this item and the tab badge ask for.
                SettingsKt.setBooleanPref(fragment.requireContext(), "fr_invited", true)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share_app_text))
                fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_app)))
            }
        }
        return true
    }
}
