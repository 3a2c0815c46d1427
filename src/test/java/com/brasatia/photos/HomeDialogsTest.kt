/*
 * Drives HomeActivity's dialogs and intent handling through AppHost under Robolectric, each test
 * with its own PhotoServer whose URL is stored in "api_url" before launch. Tests push events into
 * AdSettings2.updateState, tap dialog buttons and rating stars, then check preferences, toasts,
 * badges, shown dialogs and started activities. Clicks and update events take effect only after
 * the main looper is idled, which click, update and idle do. The rate prompt's stars take taps
 * only after three seconds of idled time. tearDown closes activities and services, stops the
 * server and drops the database singleton.
 */
package com.brasatia.photos

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import ads.AdSettings2
import app.home.DelayedTask
import app.imaging.ErrorType
import app.photos.ui.DontAskAgainFragment
import app.update.UpdateCompleted
import app.update.UpdateEvent
import app.update.UpdateFailed
import app.update.UpdateStatus
import com.brasatia.photos.data.AlbumView
import com.brasatia.photos.db.PhotosDatabase
import com.brasatia.photos.views.StarCheckView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import photoserver.PhotoServer
import java.time.Duration

/** HomeActivity's dialogs and the intents it handles, on the app as it starts. */
@RunWith(RobolectricTestRunner::class)
class HomeDialogsTest {
    private val host = AppHost()
    private val context = host.context
    private lateinit var server: PhotoServer

    @Before
    fun setUp() {
        server = PhotoServer().start()
        prefs().edit().putString("api_url", server.baseUrl()).commit()
    }

    @After
    fun tearDown() {
        host.close()
        server.stop()
        PhotosDatabase.instance?.close()
        PhotosDatabase.instance = null
    }

    @Test
    fun ratePromptFollowsTheStarsSavesTheRatingAndOpensTheFeedbackOrTheStore() {
        val activity = host.launch() as HomeActivity
        // Gives the store listing intent an activity that resolves it, so the five-star path has
        // something to start; its data is compared after that tap.
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brasatia.photos"))
        shadowOf(context.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store.example"; name = "Store" }
        })
        // vShouldShowRateUs set to true arms the prompt; the fewer-than-five-stars path below
        // turns it false and sets vIsRateUsShown.
        prefs().edit().putBoolean("vShouldShowRateUs", true).commit()

        // the exit dialog's support button opens the prompt
        activity.onBackPressedDispatcher.onBackPressed()
        click(DialogInterface.BUTTON_NEUTRAL)
        val rate = shownDialog()!!
        idle(3000) // the stars' intro, after which the listeners are set
        rate.view<StarCheckView>(R.id.rate_star_2).performClick()
        // Tapping star 2 checks stars 1 and 2 and leaves 3 to 5 unchecked, so a tap fills every
        // star up to the one tapped.
        assertEquals(listOf(true, true, false, false, false), stars(rate))
        assertEquals(R.drawable.lib_rate_emoji_star_2, shadowOf(rate.view<ImageView>(R.id.rate_emoji).drawable).createdFromResId)
        assertEquals(context.getString(R.string.lib_rate_oh_no), text(rate, R.id.rate_result_title))
        rate.view<StarCheckView>(R.id.rate_star_4).performClick()
        assertEquals(listOf(true, true, true, true, false), stars(rate))
        assertEquals(context.getString(R.string.lib_rate_like_you), text(rate, R.id.rate_result_title))
        // At four stars the button reads the feedback label; at five stars it reads the store
        // label, as checked further down.
        assertEquals(context.getString(R.string.feedback), text(rate, R.id.lib_rate_button))

        // fewer than five stars: the feedback dialog, and the prompt does not come back
        rate.view<TextView>(R.id.lib_rate_button).performClick()
        assertFalse(rate.isShowing)
        // The feedback dialog is recognised by its text field's how-to-help hint.
        assertEquals(context.getString(R.string.how_to_help), feedbackField()!!.hint.toString())
        assertTrue(prefs().getBoolean("vIsRateUsShown", false))
        assertFalse(prefs().getBoolean("vShouldShowRateUs", true))
        shownDialog()!!.dismiss()
        // This shows nothing now, because the earlier rating turned vShouldShowRateUs false.
        DelayedTask(activity, 0).run() // the prompt after an update
        assertNull(shownDialog())

        // five stars: the store listing
        activity.showRateDialog()
        // showRateDialog opens the prompt even with vShouldShowRateUs false, as the non-null
        // dialog here shows.
        val again = shownDialog()!!
        idle(3000)
        again.view<StarCheckView>(R.id.rate_star_5).performClick()
        assertEquals(context.getString(R.string.lib_rate_btn_go_market), text(again, R.id.lib_rate_button))
        again.view<TextView>(R.id.lib_rate_button).performClick()
        // Comparing the data alone checks which listing was opened.
        assertEquals(store.data, shadowOf(activity).nextStartedActivity.data)

        // the close icon puts the prompt off until new updates come
        prefs().edit().putInt("CONTENT_UPDATES", 5).commit()
        // A CONTENT_UPDATES value other than zero makes the reset to 0 visible; the -1 default
        // below would expose a missing key.
        activity.showRateDialog()
        val closed = shownDialog()!!
        idle(3000)
        closed.view<ImageView>(R.id.rate_close).performClick()
        assertFalse(closed.isShowing)
        // Tapping the close icon both dismisses the prompt and zeroes the stored update count.
        assertEquals(0, prefs().getInt("CONTENT_UPDATES", -1))
    }

    @Test
    fun feedbackGoesOutAsAnEmailWithTheAppsInfoEvenWhenLeftBlank() {
        val activity = host.launch() as HomeActivity

        activity.showFeedbackDialog()
        // The surrounding spaces are trimmed: the body starts with the text without them, followed
        // by a newline.
        feedbackField()!!.setText("  More sea photos, please ")
        click(DialogInterface.BUTTON_POSITIVE)
        // mailBody waits on the main thread until an activity start is recorded, then checks it is
        // a chooser around a mailto e-mail.
        val body = mailBody(activity)
        assertTrue(body, body.startsWith("More sea photos, please\n"))
        assertTrue(body, body.contains(context.getString(R.string.app_info_desc)) && body.contains("Photos Version: "))

        // a blank message is no error: the mail still carries the app's info
        activity.showFeedbackDialog()
        click(DialogInterface.BUTTON_POSITIVE)
        // With nothing typed, the body is four newlines, then a line of dashes and the app info
        // heading.
        assertTrue(mailBody(activity).startsWith("\n\n\n\n--------------------\n" + context.getString(R.string.app_info_desc)))
    }

    /** The text of the e-mail the app hands to the system's chooser. */
    private fun mailBody(activity: HomeActivity): String {
        // The chooser is started from queued main-thread work, so the loop idles until one is
        // recorded; peeking leaves it in place for nextStartedActivity.
        assertTrue(host.runUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // A bare "mailto:" carries no recipient; the address travels in EXTRA_EMAIL, checked next.
        assertEquals("mailto:", mail.dataString)
        assertEquals(listOf(context.getString(R.string.feedback_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        return mail.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun notificationPermissionIsAskedWithItsRationaleAndTheSettingsBadgeFollowsTheAnswer() {
        val activity = host.launch() as HomeActivity
        val settingsBadge = { activity.binding.bottomNav.getBadge(R.id.settingsFragment) }
        // the start made the channel the app's notifications go to
        assertNotNull(context.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(context.getString(R.string.not_ch)))

        update(UpdateCompleted(0)) // an update with nothing new asks at once
        click(DialogInterface.BUTTON_POSITIVE) // ok: the rationale
        // After ok on the rationale, the top dialog offers the enable button; its positive tap
        // hands over to the system request and leaves no dialog.
        assertEquals(context.getString(R.string.enable_notification_button), button(DialogInterface.BUTTON_POSITIVE).text)
        click(DialogInterface.BUTTON_POSITIVE) // enable: the system's request
        assertNull(shownDialog())
        val request = shadowOf(activity).lastRequestedPermission
        // lastRequestedPermission holds the request code that is passed back below to answer this
        // request.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

        // denied: a dot on the settings tab and the rationale again; its "no thanks" goes back to the first ask
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial makes the settings tab's badge visible; after the grant below the badge is gone
        // altogether.
        assertTrue(settingsBadge()!!.isVisible)
        assertEquals(context.getString(R.string.enable_notification_button), button(DialogInterface.BUTTON_POSITIVE).text)
        // The first negative tap on the enable dialog goes back to the rationale with its ok
        // button; the second one closes it.
        click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(context.getString(R.string.ok), button(DialogInterface.BUTTON_POSITIVE).text)
        click(DialogInterface.BUTTON_NEGATIVE)
        assertNull(shownDialog())

        // granted: the dot goes
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With the permission granted, an update asks nothing and the badge is removed.
        update(UpdateCompleted(0))
        assertNull(shownDialog())
        assertNull(settingsBadge())

        // Opens the system's per-app notification page, naming this package in EXTRA_APP_PACKAGE.
        activity.openNotificationSettings()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(context.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun anUpdatesEndShowsItsMessageAndCountThenThePromptOrTheAsk() {
        val activity = host.launch() as HomeActivity
        // Arms the rate prompt so that it follows the update's message.
        prefs().edit().putBoolean("vShouldShowRateUs", true).commit()

        // new photos: their count in a message and on the new-images tab, then the rate prompt
        update(UpdateCompleted(150))
        assertEquals(context.getString(R.string.update_notification_text, 150), ShadowToast.getTextOfLatestToast())
        // For 150 new photos, the new-images tab's badge number is 99.
        assertEquals(99, activity.binding.bottomNav.getBadge(R.id.newImagesFragment)!!.number)
        // The prompt is delayed: no dialog right after the event, one after 1000 ms of idled
        // main-thread time.
        assertNull(shownDialog())
        idle(1000)
        assertNotNull(shownDialog()!!.findViewById<View>(R.id.rate_star_1))
        shownDialog()!!.dismiss()

        // a failed first sync: its message, then the notification ask
        update(UpdateFailed(ErrorType.SETUP_ERROR))
        assertEquals(context.getString(R.string.sync_failed), ShadowToast.getTextOfLatestToast())
        assertNull(shownDialog())
        // The notification ask comes 2000 ms after the failure message; its positive button
        // reading ok marks the rationale.
        idle(2000)
        assertEquals(context.getString(R.string.ok), button(DialogInterface.BUTTON_POSITIVE).text)
        shownDialog()!!.dismiss()

        // no connection: the dialog that opens the Wi-Fi settings; nothing new: a message
        update(UpdateFailed(ErrorType.NO_CONNECTION))
        click(DialogInterface.BUTTON_POSITIVE)
        // The no-connection dialog's positive button starts the Wi-Fi settings action.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        // Up to date shows only a toast.
        update(UpdateStatus.UP_TO_DATE)
        assertEquals(context.getString(R.string.no_update_available), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Sets the shared update state that the activity observes, then idles the looper so its
     * observer has run before the next assertion.
     */
    private fun update(event: UpdateEvent) {
        AdSettings2.updateState.value = event
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun afterADenialTheHomeScreenAsksAgainThroughTheDontAskAgainDialog() {
        // FIRST_TIME false skips the first-run setup. The shadow package manager reports that a
        // rationale should be shown, which leads the home screen to add its DontAskAgainFragment
        // under "notification_tag".
        prefs().edit().putBoolean("FIRST_TIME", false).commit()
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val activity = host.launch() as HomeActivity
        // The fragment lives in the nav host's child fragment manager, where the home screen added
        // it.
        val screens = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        val ask = screens.findFragmentByTag("notification_tag") as DontAskAgainFragment
        assertEquals(context.getString(R.string.alert_pre_permission_title), ask.binding.rationaleTitle.text.toString())

        // The settings button removes the fragment and requests POST_NOTIFICATIONS again, both
        // seen once the looper is idled.
        ask.binding.settingsButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(screens.findFragmentByTag("notification_tag"))
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun noConnectionDialogOpensTheWifiSettingsOrCloses() {
        // With no active network at launch, the first run shows the no-connection dialog.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = host.launch() as HomeActivity
        assertTrue(host.runUntil { shownDialog() != null })

        click(DialogInterface.BUTTON_POSITIVE)
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        assertNull(shownDialog())

        // Opened again by hand to check that the negative button only closes it.
        activity.showNoConnectionDialog(activity)
        click(DialogInterface.BUTTON_NEGATIVE)
        assertNull(shownDialog())
    }

    @Test
    fun aDatabaseThatCannotOpenEndsInTheFailureToastAndCloses() {
        // a folder where the database file belongs: every try of the first-run setup fails
        assertTrue(context.getDatabasePath("photos.db").mkdirs())
        val activity = host.launch() as HomeActivity

        // The toast shows while the activity is still open; it is finishing only after 2000 ms
        // more of idled time.
        assertTrue(host.runUntil { ShadowToast.getLatestToast() != null })
        assertEquals(context.getString(R.string.toast_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        idle(2000)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun notificationActionsOpenTheNewImagesTabOrTheFridayAlbum() {
        standInScreens()
        // The lambda sets the launch intent's action, as a notification's intent would carry it.
        val activity = host.launch { action = "ACTION_SHOW_NEW" } as HomeActivity
        assertTrue(host.runUntil { activity.navController.currentDestination?.id == R.id.newImagesFragment })
        assertEquals(R.id.newImagesFragment, activity.binding.bottomNav.selectedItemId)

        PhotosDatabase.getInstance(context).openHelper.writableDatabase.apply {
            // Adds a JUMAA album named Friday with its AlbumData row; the album screen opened for
            // ACTION_SHOW_FRIDAY must receive that album.
            execSQL("INSERT INTO Album VALUES ('JUMAA', 9, '', 'Friday', 1)")
            execSQL("INSERT INTO AlbumData VALUES ('JUMAA', 0, 0, 0, 0)")
        }
        // deliver passes the intent to the running activity through newIntent.
        host.deliver(Intent(context, HomeActivity::class.java).setAction("ACTION_SHOW_FRIDAY"))
        assertTrue(host.runUntil { activity.navController.currentDestination?.id == R.id.imagesOfCatFragment })
        val album = activity.navController.currentBackStackEntry!!.arguments!!.getSerializable("cat", AlbumView::class.java)
        assertEquals("Friday", album!!.Name)
        assertEquals("", activity.intent.action) // handled once
    }

    @Test
    fun asAPickerTheAppKeepsTheCallersActionAndRunsNoSyncNorActionHandling() {
        // single() fails unless exactly one activity answers an openable image GET_CONTENT, and
        // that activity must be HomeActivity.
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        val picker = context.packageManager.queryIntentActivities(pick, 0).single().activityInfo
        assertEquals(HomeActivity::class.java.name, picker.name)

        val activity = host.launch { action = pick.action; type = pick.type } as HomeActivity
        // Two seconds of main-thread work, with a condition that never holds, give any sync start
        // or action handling time to happen.
        host.runUntil(2) { false }
        // the photo screens read the action to offer the pick; handleIntentAction would have cleared it
        assertEquals(Intent.ACTION_GET_CONTENT, activity.intent.action)
        // No started service means no sync was asked for.
        assertNull(shadowOf(context).nextStartedService)

        // A later PICK delivered through newIntent is also kept as it came.
        host.deliver(Intent(context, HomeActivity::class.java).setAction(Intent.ACTION_PICK))
        assertEquals(Intent.ACTION_PICK, activity.intent.action)
    }

    /** Plain screens in place of the new-images and album screens, which are the app's other parts. */
    private fun standInScreens() = context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        // The factory is set before the activity's onCreate builds its fragments, so the nav host
        // creates plain Fragments for those two class names. Being registered on the application,
        // it applies to every activity created afterwards.
        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
            (activity as FragmentActivity).supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                    if (className.endsWith(".NewImagesFragment") || className.endsWith(".ImagesOfCatFragment")) Fragment()
                    else super.instantiate(classLoader, className)
            }
        }
        // The remaining callbacks are required by the interface and do nothing.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })

    /**
     * Assumes the top dialog is an AppCompat AlertDialog; with no dialog showing, or another kind,
     * the cast throws.
     */
    private fun button(which: Int) = (shownDialog() as AlertDialog).getButton(which)

    /** Taps a button of the dialog on top; the dialog runs its listener from the main thread's queue. */
    private fun click(which: Int) {
        button(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * idleFor moves the looper's clock forward by the given milliseconds and runs what falls due,
     * so delayed posts fire without real waiting.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Robolectric keeps every dialog that was shown; the last one still showing is the one on top,
     * and null means none is open.
     */
    private fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /**
     * Searches the top dialog's view tree depth first and returns the first EditText, or null.
     */
    private fun feedbackField(): EditText? = shownDialog()?.window?.decorView?.let { findEditText(it) }

    /**
     * Recurses through ViewGroups in child order, stopping at the first match.
     */
    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Throws a NullPointerException when the dialog has no view with that id.
     */
    private fun <T : View> Dialog.view(id: Int): T = findViewById<T>(id)!!

    private fun text(dialog: Dialog, id: Int) = dialog.view<TextView>(id).text.toString()

    /**
     * The checked states of stars 1 to 5 in order; after tapping star 2 the list is true, true,
     * false, false, false.
     */
    private fun stars(dialog: Dialog) =
        listOf(R.id.rate_star_1, R.id.rate_star_2, R.id.rate_star_3, R.id.rate_star_4, R.id.rate_star_5)
            .map { dialog.view<StarCheckView>(it).checked }
}
