package com.brasatia.photos.frg

import ads.AdSettings2
import androidx.fragment.app.Fragment
import app.update.UpdateCompleted
import app.update.UpdateStatus
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.db.PhotosDatabase
import com.brasatia.photos.wrk.SyncDataService
import com.bumptech.glide.Glide

/**
 * Starts the app in a new process, as it were (no sync service left running), and waits until its
 * sync is done with [photos] photos stored.
 */
fun PhotoScreens.startSynced(photos: Int = 36): HomeActivity {
    SyncDataService.isRunning = false
    AdSettings2.updateState.value = UpdateStatus.IDLE
    val activity = host.launch() as HomeActivity
    runUntil {
        host.startRequestedServices()
        AdSettings2.updateState.value is UpdateCompleted && count("SELECT COUNT(*) FROM Photo") == photos
    }
    return activity
}

/** Taps the bottom navigation's [tab] and returns its screen once its view is made. */
inline fun <reified T : Fragment> PhotoScreens.tab(activity: HomeActivity, tab: Int): T {
    activity.binding.bottomNav.selectedItemId = tab
    runUntil { shown(activity) is T && shown(activity)!!.view != null }
    return shown(activity) as T
}

fun PhotoScreens.shown(activity: HomeActivity): Fragment? =
    activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

fun PhotoScreens.count(sql: String): Int =
    PhotosDatabase.getInstance(context).openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getInt(0) }

/** Closes the app; Glide goes too, since it outlives a test, its caches in the first test's data folder. */
fun PhotoScreens.closeAll() {
    close()
    Glide.tearDown()
}
