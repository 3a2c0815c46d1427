/*
 * Runs HomeActivity under Robolectric against a PhotoServer started for each test, whose URL goes
 * into the "api_url" preference before launch. One test seeds an older "WhatsPhoto" database, then
 * checks that the first run removes it, moves its favourites into the Photo table, syncs albums
 * and photos, and lands on the home screen with its bottom navigation. The other test checks that
 * the no-connection dialog shows on an offline start and shows again when the monitor's callback
 * reports the network lost. tearDown resets PhotosDatabase.instance so that the next test opens
 * its own database.
 */
package com.brasatia.photos

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.widget.TextView
import com.brasatia.photos.db.PhotosDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import photoserver.PhotoServer

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * A new AppHost per test instance, built before setUp, so its content providers exist before
     * any activity starts.
     */
    private val host = AppHost()
    private val context = host.context
    private lateinit var server: PhotoServer

    @Before
    fun setUp() {
        server = PhotoServer().start()
        // Committed before launch so that the app's first sync asks this test's server.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("api_url", server.baseUrl()).commit()
    }

    @After
    fun tearDown() {
        host.close()
        server.stop()
        // Without this, the static instance would keep the previous test's open database.
        PhotosDatabase.instance?.close()
        PhotosDatabase.instance = null
    }

    @Test
    fun firstRunShowsHomeSyncsAndMigratesTheOldFavourites() {
        // A LINKS table at version 58 with an IS_FAV flag is the older layout the first run
        // migrates. Rows 101 and 102 are favourites; row 103 is not.
        context.openOrCreateDatabase("WhatsPhoto", Context.MODE_PRIVATE, null).use { old ->
            old.execSQL("CREATE TABLE LINKS (ID INTEGER PRIMARY KEY, URL TEXT, CATS_ID TEXT, IS_FAV INTEGER)")
            old.execSQL("INSERT INTO LINKS VALUES (101, 'https://old.example/a.jpg', '13', 1), (102, 'https://old.example/b.jpg', '99', 1), (103, 'https://old.example/c.jpg', '3', 0)")
            old.version = 58
        }

        val activity = host.launch() as HomeActivity
        // the favourites move while the sync request waits for the host to start the service
        assertTrue(host.runUntil { !context.getDatabasePath("WhatsPhoto").exists() })
        // Each pass starts any service asked for since the previous pass, because the sync waits
        // on such a start. FIRST_TIME turning false marks the first-run setup as done.
        assertTrue(host.runUntil { host.startRequestedServices(); !prefs().getBoolean("FIRST_TIME", true) })

        assertEquals(R.id.homeFragment, activity.navController.currentDestination!!.id)
        val bottomNav = activity.binding.bottomNav
        assertTrue(bottomNav.isShown)
        assertEquals(R.id.homeFragment, bottomNav.selectedItemId)
        assertEquals(4, bottomNav.menu.size())
        // Only the two favourites come across, in ID order, with CATS_ID '13' becoming JUMAA and
        // '99' becoming OTHER.
        assertEquals(listOf("https://old.example/a.jpg JUMAA,https://old.example/b.jpg OTHER"),
            row("SELECT GROUP_CONCAT(Link || ' ' || Category) FROM (SELECT * FROM Photo WHERE isFavorite=1 ORDER BY ID)"))
        assertEquals(listOf("Nature,City,Animals,Food"), row("SELECT GROUP_CONCAT(Name) FROM (SELECT * FROM AlbumView ORDER BY ShowOrder)"))
        // More than 30 non-favourite photos shows that the sync loaded the server's photo list.
        assertTrue(row("SELECT COUNT(*) FROM Photo WHERE isFavorite=0").single()!!.toInt() > 30)
    }

    @Test
    fun noConnectionDialogShowsWhenTheMonitorReportsTheConnectionLost() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // A null active network makes the first run see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        host.launch()
        // with no network the first run shows the dialog and starts the network monitor
        assertTrue(host.runUntil { shownDialog() != null && shadowOf(connectivity).networkCallbacks.isNotEmpty() })
        assertEquals(context.getString(R.string.setup_no_connection), dialogText(shownDialog()!!))
        shownDialog()!!.dismiss()

        val network = ShadowNetwork.newInstance(1)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        // One second of main-thread work, with a condition that never holds, gives a wrongly shown
        // dialog time to appear.
        host.runUntil(1) { false }
        assertEquals(null, shownDialog())
        // Losing the network after it came back must bring the dialog back.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        assertTrue(host.runUntil { shownDialog() != null })
        assertEquals(context.getString(R.string.setup_no_connection), dialogText(shownDialog()!!))
    }

    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(context)

    private fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun dialogText(dialog: Dialog): String =
        dialog.window!!.decorView.findViewById<TextView>(R.id.rationaleText)!!.text.toString()

    /**
     * Reads only the first row, every column as a string; each query here returns a single row.
     */
    private fun row(sql: String): List<String?> =
        PhotosDatabase.getInstance(context).openHelper.readableDatabase.query(sql).use { cursor ->
            cursor.moveToFirst()
            (0 until cursor.columnCount).map { cursor.getString(it) }
        }
}
