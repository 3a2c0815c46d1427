package com.brasatia.photos.frg

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.imaging.SettingsKt
import com.brasatia.photos.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

// Host: a plain AppCompatActivity that the test builds.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val glideCache = File(context.cacheDir, "image_manager_disk_cache")

    private fun showSettings(): SettingsFragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        val activity = controller.setup().get()
        val fragment = SettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun SettingsFragment.pref(key: String): Preference = findPreference(key)!!

    @Test
    fun showsVersionLastUpdateAndCacheSize() {
        glideCache.mkdirs()
        File(glideCache, "a").writeBytes(ByteArray(3 * 1048576))
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putLong("status_last_update", 1700000000000L).commit()

        val fragment = showSettings()

        assertEquals("3.8.0.05", fragment.pref("app_version").summary)
        val pattern = java.text.SimpleDateFormat(context.getString(R.string.last_update_text), java.util.Locale.US)
        assertEquals(pattern.format(java.util.Date(1700000000000L)), fragment.pref("status_version").summary)
        assertEquals("حجم الكاش 3.0 ميجابايت - إضغط للحذف", fragment.pref("images_cache_size").summary)
        // Notifications are on: the enable_notification item is not offered.
        assertNull(fragment.findPreference<Preference>("enable_notification"))
    }

    @Test
    fun clearingTheCacheEmptiesGlidesDiskCacheAndShowsTheNewSize() {
        glideCache.mkdirs()
        File(glideCache, "a").writeBytes(ByteArray(512 * 1024))
        val fragment = showSettings()
        assertEquals("حجم الكاش 512.0 كيلوبايت - إضغط للحذف", fragment.pref("images_cache_size").summary)

        fragment.pref("images_cache_size").performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The clearing runs on the IO dispatcher, the new size on Main.
        val deadline = System.currentTimeMillis() + 10_000
        while (fragment.pref("images_cache_size").summary.toString().contains("512.0")
            && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(0, glideCache.listFiles()?.size ?: 0)
        assertEquals("حجم الكاش 0.0 كيلوبايت - إضغط للحذف", fragment.pref("images_cache_size").summary)
    }

    @Test
    fun shareSendsTheAppLinkAndEndsTheInviteDot() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_invite_f", true).commit()
        val fragment = showSettings()
        // The dot comes a second after the screen shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.drawable.fr_dot, shadowOf(fragment.pref("share_app_key").icon).createdFromResId)

        fragment.pref("share_app_key").performClick()

        val chooser = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(context.getString(R.string.share_app_text), send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(SettingsKt.isFriendInvited(context))
    }

    @Test
    fun withNotificationsOffTheScreenOffersToEnableThem() {
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val fragment = showSettings()
        assertNotNull(fragment.findPreference<Preference>("enable_notification"))
    }
}
