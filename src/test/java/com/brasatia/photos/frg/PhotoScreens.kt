package com.brasatia.photos.frg

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import app.photos.ui.ActionHomeToImagesOfCat
import com.brasatia.photos.AppHost
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.db.PhotosDatabase
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import photoserver.PhotoServer
import java.time.Duration

/**
 * The app started against the stand-in photo server, whose album "nature" holds photos 1-4 in
 * sub-album sea and 5-9 in forest.
 */
class PhotoScreens {
    val host = AppHost()
    val context = host.context
    val server: PhotoServer = PhotoServer().start()
    val dao get() = PhotosDatabase.getInstance(context).photoDao()!!

    init {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("api_url", server.baseUrl()).commit()
        host.serveImages(server)
        // Notifications are allowed, so the request that follows a sync does not come over the screens.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // FileProvider keeps each authority's folders in a static cache, which outlives the data
        // folder Robolectric makes for each test.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as HashMap<*, *>).clear() }
    }

    /** Starts the app (the first start syncs, unless it is picking), with [intent] when given, and waits for its albums. */
    fun start(intent: Intent? = null): HomeActivity {
        val activity = host.launch { if (intent != null) action = intent.action } as HomeActivity
        runUntil { host.startRequestedServices(); runBlocking { dao.getAlbumById("nature") } != null }
        return activity
    }

    /** Opens the album screen through the home screen's action, as a tap on an album does. */
    fun open(imageToShow: Int = 0, activity: HomeActivity = start()): ImagesOfCatFragment {
        activity.navController.navigate(ActionHomeToImagesOfCat(runBlocking { dao.getAlbumById("nature")!! }, imageToShow))
        runUntil { fragment(activity)?.view != null }
        return fragment(activity)!!
    }

    private fun fragment(activity: HomeActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as? ImagesOfCatFragment

    fun ids(fragment: ImagesOfCatFragment) = fragment.adapter.currentList.map { it.ID }

    /** Runs the main thread, its clock going on, until [done] holds; throws when it did not within 30 s. */
    fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    fun close() {
        host.close()
        server.stop()
        PhotosDatabase.instance?.close()
        PhotosDatabase.instance = null
    }
}
