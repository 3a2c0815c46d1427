/*
 * Builds the settings screen from one of two preference XML resources and attaches a click handler
 * to each actionable preference. The alternate resource is used when notifications are turned off,
 * on API 24 and above. Summaries are filled in for the app version, the last status update time
 * and the size of the image disk cache. On API 23 and above, the share preference gets a marker
 * when the invite flag is set and no friend has been invited yet.
 */
package com.brasatia.photos.frg

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.brasatia.photos.R
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.imaging.SettingsKt
import app.photos.ui.updatePreferenceDot
import ui.SettingsClickListener
import kotlinx.coroutines.launch

class SettingsFragment : PreferenceFragmentCompat() {
    companion object {
        const val defaultIndex = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?,
    ){
        try {
            val notificationManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // areNotificationsEnabled needs API 24, so older devices always use the default
            // resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.areNotificationsEnabled()) {
                setPreferencesFromResource(R.xml.root_preferences2, rootKey)
                val prefNotification: Preference? =  findPreference("enable_notification")
                // Only the alternate resource has this notification preference, so the handler is
                // attached only in this branch.
                prefNotification?.onPreferenceClickListener = SettingsClickListener(this, 0)
            } else {
                setPreferencesFromResource(R.xml.root_preferences, rootKey)

            }
        } catch (e: Exception) {
            // Any failure above, such as the notification service being unavailable, falls back to
            // the default resource.
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
        }
        val prefVersion : Preference?= findPreference(
            "app_version")

        prefVersion?.summary = "3.8.0.05"
        val prefStatusVersion : Preference? = findPreference(
            "status_version")
        if (prefStatusVersion != null) {
            requireContext().apply {
                // Formats the stored timestamp with a pattern taken from a string resource, using
                // the US locale; when nothing is stored, the current time is shown.
                prefStatusVersion.summary = SimpleDateFormat(
                    getString(
                        R.string.last_update_text),
                    Locale.US).format(
                    Date(
                        SettingsKt.getLongPref(
                            this,
                            "status_last_update",
                            Calendar.getInstance().timeInMillis)))
            }
        }
        val prefContact : Preference?= findPreference(
            "contact_us_key")
        prefContact?.onPreferenceClickListener = SettingsClickListener(this, 1)

        val prefCache : Preference?= findPreference(
            "images_cache_size")

        val cacheDir = requireContext().cacheDir
        var diskCacheDirectory: File? = null

        if (cacheDir != null)  {
            // Uses the same subdirectory name as Glide's default disk cache, and creates it if
            // missing; if creation fails, the directory is null and the size below ends up as 0.
            diskCacheDirectory = File(cacheDir, "image_manager_disk_cache")
            if (!diskCacheDirectory.isDirectory && !diskCacheDirectory.mkdirs()) {
                diskCacheDirectory = null
            }
        } else if (Log.isLoggable("Glide", Log.ERROR)) {
            Log.e("Glide", "default disk cache dir is null");
        }

       var folderSize = 0.0
        var unit = "بايت"
        try {
            // A null directory or null listing throws here and is caught, leaving the byte label.
            // Only the direct children are summed, using each file's length.
            for (file in diskCacheDirectory!!.listFiles()!!) {
                folderSize += file.length()
            }
            // Above 1048576 bytes, the size is divided twice and shown with the megabyte label:
            // 3145728 bytes gives 3.0. Otherwise it is divided once and shown with the kilobyte
            // label: 2048 bytes gives 2.0.
            if (folderSize > 1048576){
                unit = "ميجابايت"
                folderSize /= 1024
            }else{
                unit = "كيلوبايت"
            }
            folderSize /= 1024
        } catch (e: Exception){
            e.printStackTrace()
            unit = "بايت"
        }
        // Prints one or two decimals, for example 3.0 or 2.46.
        val sizeFormat = DecimalFormat("0.0#")

        prefCache?.let {
            it.summary = "حجم الكاش "+sizeFormat.format(folderSize) + " $unit" + " - إضغط للحذف"

            // The summary tells the user that tapping the preference clears the cache;
            // SettingsClickListener is given argument 2 for it.
            it.onPreferenceClickListener = SettingsClickListener(this, 2)
        }

        val prefRateUs : Preference?= findPreference("rate_us_key")
        prefRateUs?.let {
            it.onPreferenceClickListener = SettingsClickListener(this, 3)
        }

        val prefShareApp : Preference?= findPreference("share_app_key")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireContext().let {
                prefShareApp?.let { preference ->
                    try {
                        val showInvite =
                            PreferenceManager.getDefaultSharedPreferences(
                                it
                            ).getBoolean(
                                "show_invite_f",
                                false
                            )
                        // The marker is added only when the invite flag is true and no friend has
                        // been invited; any error here is ignored and the preference stays
                        // unmarked.
                        if (showInvite && !SettingsKt.isFriendInvited(
                                it
                            ))
                            lifecycleScope.launch {
                                updatePreferenceDot(
                                    preference,
                                    this@SettingsFragment
                                )
                            }
                    } catch (e : Exception){}
                }
            }
        }
        // The click handler is attached on every API level, even where the marker check is
        // skipped.
        prefShareApp?.onPreferenceClickListener = SettingsClickListener(this, 4)
    }

}
