/*
 * Does one-off startup setup for the home screen. It subscribes to a messaging topic, creates a
 * high-importance notification channel on Android O and later, and records total RAM once. It also
 * writes true to vShouldShowAds and, when the stored version code differs, schedules the rate
 * prompt a day ahead. The RAM and version steps are guarded by stored preferences, so they do work
 * only when the stored value is missing or different.
 */
package app.home

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import app.imaging.SettingsKt.getIntPref
import app.imaging.SettingsKt.getLongPref
import app.imaging.SettingsKt.setIntPref
import app.imaging.SettingsKt.setLongPref
import com.google.firebase.messaging.FirebaseMessaging
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import java.util.Calendar

fun AppInitializer(activity: HomeActivity, context: Context) {

    val firebaseMessaging = FirebaseMessaging.getInstance()
    //noinspection CheckResult
    firebaseMessaging.subscribeToTopic("status_action")

    // Notification channels exist only from API 26, so older devices skip this block.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name: CharSequence =
            activity.getString(R.string.channel_name) // The user-visible name of the channel.
        val description =
            activity.getString(R.string.channel_description)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(
            activity.getString(R.string.not_ch),
            name,
            importance
        )
        // Configure the notification channel.
        mChannel.description = description

        (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            mChannel
        )
    }

    // The default of -1 means the size was never measured, so the measurement runs only until a
    // value is stored.
    if (getLongPref(activity, "RAM_SIZE_MB", -1) == -1L) {
        val actManager =
            (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        val memInfo = ActivityManager.MemoryInfo()
        actManager.getMemoryInfo(memInfo)
        // Converts bytes to MiB with integer division, for example 4294967296 / 1048576 = 4096.
        val ramSize = memInfo.totalMem / 1048576L
        setLongPref(activity, "RAM_SIZE_MB", ramSize)
        setLongPref(activity, "mem", ramSize)

    }

    try {


        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("vShouldShowAds", true)
            .apply()
    } catch (e: Exception) {

    }

    // Any stored code other than 115, including the default 0 on a fresh install, reschedules the
    // prompt. Storing 115 then stops this block from running again.
    if (getIntPref(context, "VERSION_CODE", 0) != 115) {
        val calendar = Calendar.getInstance()
        // Stores now plus one day as epoch milliseconds.
        calendar.add(Calendar.DATE, 1)
        setLongPref(activity, "show_status_rate", calendar.getTimeInMillis())
        setIntPref(context, "VERSION_CODE", 115)
    }
}
