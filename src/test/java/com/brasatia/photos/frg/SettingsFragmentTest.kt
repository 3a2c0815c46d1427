/*
 * Tests the settings tab of HomeActivity, launched through AppHost. The tests cover the version,
 * last-update and cache-size summaries; clearing Glide's disk cache through a confirm dialog;
 * sharing and the invite dot; the contact and rate dialogs; and opening the notification settings.
 * Each test sets preferences, files or shadows first, then calls openSettings, which assigns
 * `activity` and waits until the fragment is resumed. Anything that must shape the screen, such as
 * the cache size or whether notifications are enabled, has to be in place before that call.
 * tearDown closes the host and drops the database singleton, so the next test opens its own
 * database.
 */
package com.brasatia.photos.frg

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.imaging.SettingsKt
import com.brasatia.photos.AppHost
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.db.PhotosDatabase
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

// Host: HomeActivity as the app starts it, on its settings tab.
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val host = AppHost()
    private val context = host.context
    /**
     * Glide's disk-cache folder. Tests write files here to set the size that the screen reports.
     */
    private val glideCache = File(context.cacheDir, "image_manager_disk_cache")
    /**
     * Only openSettings assigns this. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: HomeActivity

    // Glide outlives a test, its disk cache in the data folder of the test that first asked for it
    @Before
    fun freshGlide() = Glide.tearDown()

    @After
    fun tearDown() {
        host.close()
        // The singleton would otherwise keep a database opened in this test's data folder.
        PhotosDatabase.instance?.close()
        PhotosDatabase.instance = null
    }

    private fun openSettings(): SettingsFragment {
        activity = host.launch() as HomeActivity
        activity.binding.bottomNav.selectedItemId = R.id.settingsFragment
        var fragment: SettingsFragment? = null
        // host.runUntil returns whether the condition held. The lambda stores the current fragment
        // on each pass, so the fragment returned is the one that was found resumed.
        assertTrue(host.runUntil {
            fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                .childFragmentManager.primaryNavigationFragment as? SettingsFragment
            fragment?.isResumed == true
        })
        return fragment!!
    }

    /**
     * findPreference gives null for a key that is not on the screen, so a missing key fails here
     * with a NullPointerException.
     */
    private fun SettingsFragment.pref(key: String): Preference = findPreference(key)!!

    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(context)

    @Test
    fun showsVersionLastUpdateAndCacheSize() {
        glideCache.mkdirs()
        File(glideCache, "a").writeBytes(ByteArray(3 * 1048576))
        prefs().edit().putLong("status_last_update", 1700000000000L).commit()

        val fragment = openSettings()

        assertEquals("3.8.0.05", fragment.pref("app_version").summary)
        val pattern = SimpleDateFormat(context.getString(R.string.last_update_text), Locale.US)
        assertEquals(pattern.format(Date(1700000000000L)), fragment.pref("status_version").summary)
        assertEquals("حجم الكاش 3.0 ميجابايت - إضغط للحذف", fragment.pref("images_cache_size").summary)
        // notifications are on: the screen does not offer to enable them
        assertNull(fragment.findPreference<Preference>("enable_notification"))
    }

    @Test
    fun clearingTheCacheEmptiesGlidesDiskCacheAndShowsTheNewSize() {
        glideCache.mkdirs()
        // 512 × 1024 = 524,288 bytes, which is shown as "512.0" with the kilobyte word. After
        // clearing, the empty cache reads "0.0" kilobytes.
        File(glideCache, "a").writeBytes(ByteArray(512 * 1024))
        val fragment = openSettings()
        assertEquals("حجم الكاش 512.0 كيلوبايت - إضغط للحذف", fragment.pref("images_cache_size").summary)

        fragment.pref("images_cache_size").performClick()
        // The click opens a confirm dialog. Its positive button starts the clearing.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // the cache is cleared on the IO dispatcher, the new size shown on Main
        assertTrue(host.runUntil(10) { fragment.pref("images_cache_size").summary.toString().contains(" 0.0 ") })
        // listFiles gives null if the folder itself is gone, and that case also counts as empty.
        assertEquals(0, glideCache.listFiles()?.size ?: 0)
        assertEquals("حجم الكاش 0.0 كيلوبايت - إضغط للحذف", fragment.pref("images_cache_size").summary)
    }

    @Test
    fun shareSendsTheAppLinkAndEndsTheInviteDot() {
        // With this flag set, the screen draws the invite dot on the share preference.
        prefs().edit().putBoolean("show_invite_f", true).commit()
        val fragment = openSettings()
        // the dot comes a second after the screen shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.drawable.fr_dot, shadowOf(fragment.pref("share_app_key").icon).createdFromResId)

        fragment.pref("share_app_key").performClick()

        // nextStartedActivity takes the intent that the click started.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(context.getString(R.string.share_app_text), send.getStringExtra(Intent.EXTRA_TEXT))
        // Sharing marks the friend as invited, which ends the dot.
        assertTrue(SettingsKt.isFriendInvited(context))
    }

    @Test
    fun contactAndRateOpenHomeActivitysDialogs() {
        val fragment = openSettings()

        fragment.pref("contact_us_key").performClick()
        val feedback = ShadowDialog.getLatestDialog()
        assertTrue(feedback.isShowing)
        assertEquals(context.getText(R.string.send_a_message), feedback.findViewById<TextView>(android.R.id.message)!!.text)
        feedback.dismiss()

        fragment.pref("rate_us_key").performClick()
        // The latest dialog is now the rating dialog, whose layout holds the fifth star.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rate_star_5))
    }

    @Test
    fun withNotificationsOffTheScreenOpensTheirSettings() {
        // This must happen before openSettings, because the enable_notification preference only
        // exists while notifications are off.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val fragment = openSettings()

        fragment.pref("enable_notification").performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        // The intent names this app's package, so the system screen opens on its settings.
        assertEquals(context.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
