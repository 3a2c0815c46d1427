package com.brasatia.photos.frg

import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import com.brasatia.photos.AppHost
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.db.PhotosDatabase
import com.brasatia.photos.wrk.SyncDataService
import photoserver.PhotoServer

/** The app against the stand-in photo server (36 photos in 4 albums), for the tab screens' tests. */
class ListScreens {
    val host = AppHost()
    val context = host.context
    val server: PhotoServer = PhotoServer().start()
    val dao get() = PhotosDatabase.getInstance(context).photoDao()!!

    init {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("api_url", server.baseUrl()).commit()
    }

    /**
     * Starts the app in a new process, as it were (no sync service left running), which syncs with
     * the server, and waits until [photos] photos are stored.
     */
    fun start(photos: Int = 36): HomeActivity {
        SyncDataService.isRunning = false
        val activity = host.launch() as HomeActivity
        runUntil { host.startRequestedServices(); count("SELECT COUNT(*) FROM Photo") == photos && activity.navController.currentDestination != null }
        return activity
    }

    /** Taps the bottom navigation's [tab] and returns its screen once its view is made. */
    inline fun <reified T : Fragment> tab(activity: HomeActivity, tab: Int): T {
        activity.binding.bottomNav.selectedItemId = tab
        runUntil { shown(activity) is T && shown(activity)!!.view != null }
        return shown(activity) as T
    }

    fun shown(activity: HomeActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

    fun count(sql: String): Int =
        PhotosDatabase.getInstance(context).openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getInt(0) }

    /** Runs the main thread until [done] holds; throws when it did not within 30 s. */
    fun runUntil(done: () -> Boolean) = check(host.runUntil(done = done)) { "timed out" }

    fun close() {
        host.close()
        server.stop()
        PhotosDatabase.instance?.close()
        PhotosDatabase.instance = null
    }
}
