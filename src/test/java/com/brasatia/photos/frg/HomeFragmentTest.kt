/*
 * UI tests of the home screen's album list, of the announcement panel shown during a sync, and of
 * the home activity's back key and night-mode menu. setUp starts a PhotoServer and writes its base
 * URL to the "api_url" preference. It also lets the AppHost load images from that server. The
 * server subclass records every image path it serves and makes photo requests wait on a latch, so
 * a test can hold a sync in the middle. tearDown closes the host and stops the server. It also
 * closes and clears the database singleton and resets the default night mode, since that setting
 * is process-wide.
 */
package com.brasatia.photos.frg

import android.content.DialogInterface
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import app.ui.holders.CategoryViewHolder
import com.brasatia.photos.AppHost
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.data.AlbumView
import com.brasatia.photos.db.PhotosDatabase
import com.sun.net.httpserver.HttpExchange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import photoserver.PhotoServer
import java.util.concurrent.CountDownLatch

/** The home screen, started with the app against the stand-in photo server. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * The host launches the activity and drives its looper and requested services.
     */
    private val host = AppHost()
    private val context = host.context
    /** The image paths the server has served. */
    private val served = mutableListOf<String>()
    /** Holds the photo calls until it opens. */
    private var gate = CountDownLatch(0)
    private val server = object : PhotoServer() {
        override fun photos(exchange: HttpExchange) {
            // Blocks this request until the gate opens, which keeps the app's sync waiting.
            gate.await()
            super.photos(exchange)
        }

        override fun image(exchange: HttpExchange) {
            synchronized(served) { served += exchange.requestURI.path }
            super.image(exchange)
        }
    }

    @Before
    fun setUp() {
        server.start()
        // commit writes the preference synchronously, so the URL is in place before anything is
        // launched.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("api_url", server.baseUrl()).commit()
        host.serveImages(server)
    }

    @After
    fun tearDown() {
        host.close()
        server.stop()
        PhotosDatabase.instance?.close()
        PhotosDatabase.instance = null
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }

    @Test
    fun listsTheSyncedAlbumsInTheirOrderWithCountsAndCovers() {
        // Giving animals show order 0 moves it to the top; removing 12 and 13 leaves city with the
        // 7 photos counted below.
        server.catalogue.albums.single { it.id == "animals" }.showOrder = 0
        server.catalogue.removePhoto(12)
        server.catalogue.removePhoto(13)

        // start waits for the first sync to end before the list is read.
        val albums = start().findViewById<RecyclerView>(R.id.cats_recycler_view)!!
        // food is not shown on the tabs
        assertTrue(host.runUntil { albums.adapter!!.itemCount == 3 && albums.findViewHolderForAdapterPosition(2) != null })
        // Each of the three rows is bound by now, so all of them can be read as
        // CategoryViewHolders.
        val rows = (0 until 3).map { albums.findViewHolderForAdapterPosition(it) as CategoryViewHolder }
        assertEquals(listOf("Animals", "Nature", "City"), rows.map { it.titleView.text.toString() })
        // On a first sync every photo is new, so each album's new count equals its total.
        assertEquals(listOf("9", "9", "7"), rows.map { it.countView.text.toString() })
        assertEquals(listOf("9", "9", "7"), rows.map { it.newCountsView.text.toString() })
        // Covers load asynchronously, so the test waits until every row has a drawable.
        assertTrue(host.runUntil { rows.all { it.imageView.drawable != null } })
        // Exactly three image paths were served, one cover per listed album.
        assertEquals(setOf("/u/19.png", "/u/1.png", "/u/10.png"), synchronized(served) { served.toSet() })
    }

    @Test
    fun aTapOpensThatAlbumsScreenWithItsArguments() {
        // This test does not wait for the sync; rows are read once they are bound.
        val activity = start()
        // The album screen is not under test here: a plain fragment stands at the graph's destination.
        (activity.navController.graph.findNode(R.id.imagesOfCatFragment) as FragmentNavigator.Destination)
            .setClassName(Fragment::class.java.name)
        // With the default show order, position 1 is the city album.
        val albums = activity.findViewById<RecyclerView>(R.id.cats_recycler_view)!!
        assertTrue(host.runUntil { albums.findViewHolderForAdapterPosition(1) != null })

        albums.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Navigation goes to the album destination, which carries the album and the photo to show.
        assertTrue(host.runUntil { activity.navController.currentDestination!!.id == R.id.imagesOfCatFragment })
        val arguments = activity.navController.currentBackStackEntry!!.arguments!!
        assertEquals("city", (arguments.getSerializable("cat") as AlbumView).ID)
        assertEquals(0, arguments.getInt("imageToShow"))
    }

    @Test
    fun theAnnouncementShowsWhileTheSyncChecksAndHidesAtItsEnd() {
        // The gate is closed before launch, so the sync's photo request waits at the server.
        gate = CountDownLatch(1)
        val activity = host.launch()
        val panel = activity.findViewById<View>(R.id.announcement_panel)!!
        // The panel stays hidden until the services start.
        assertEquals(View.GONE, panel.visibility)
        host.startRequestedServices()
        // While the sync waits on the server, the panel is visible.
        assertTrue(host.runUntil { panel.visibility == View.VISIBLE })
        // Opening the gate lets the sync finish, and the panel then hides.
        gate.countDown()
        assertTrue(host.runUntil { panel.visibility == View.GONE })
    }

    @Test
    fun backAsksBeforeLeavingAndYesCloses() {
        val activity = host.launch() as HomeActivity
        // On an ordinary launch, back opens a confirmation dialog instead of finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(context.getString(R.string.exit_confirm_text), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(activity.isFinishing)

        // Only the positive answer finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(host.runUntil { !dialog.isShowing && activity.isFinishing })
    }

    @Test
    fun backLeavesAPickWithoutAsking() {
        // The activity is built directly with a pick intent, and finally tears it down even when
        // an assertion fails.
        val picker = Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_PICK)).setup()
        try {
            picker.get().onBackPressedDispatcher.onBackPressed()
            assertTrue(picker.get().isFinishing)
            // No confirmation dialog was created.
            assertEquals(null, ShadowDialog.getLatestDialog())
        } finally {
            picker.pause().stop().destroy()
        }
    }

    @Test
    fun theMenusNightModeChoiceIsAppliedAtOnceAndKept() {
        shadowOf(host.launch()).clickMenuItem(R.id.display_night_mode)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog opens with the second item checked.
        assertEquals(1, dialog.listView.checkedItemPosition)

        // Choosing the first item sets the process-wide default to MODE_NIGHT_YES at once.
        dialog.listView.performItemClick(null, 0, 0)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The activity is recreated in the new mode.
        assertTrue(host.runUntil { !dialog.isShowing })
        // Closing the host and launching again shows whether the choice outlives the activity.
        host.close()

        shadowOf(host.launch()).clickMenuItem(R.id.display_night_mode)
        // The reopened dialog now checks the first item, so the choice was kept.
        assertEquals(0, (ShadowDialog.getLatestDialog() as AlertDialog).listView.checkedItemPosition)
    }

    /** Starts the app, whose first start syncs, and waits for the sync's end. */
    private fun start(): HomeActivity {
        val activity = host.launch() as HomeActivity
        // The check runs each pass, and every pass starts any services requested since the last
        // one; it ends once the FIRST_TIME preference becomes false.
        assertTrue(host.runUntil {
            host.startRequestedServices()
            !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FIRST_TIME", true)
        })
        return activity
    }
}
