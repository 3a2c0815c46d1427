package com.brasatia.photos.frg

import ads.AdSettings2
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import app.photos.ui.ActionHomeToImagesOfCat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.brasatia.photos.AppHost
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.db.PhotosDatabase
import com.brasatia.photos.wrk.SyncDataService
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import photoserver.PhotoServer
import java.io.InputStream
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
        val address = server.baseUrl().removePrefix("http://").removeSuffix("/")
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("api_url", server.baseUrl()).putString("photo_host", address).commit()
        // the update state and the sync's running flag outlive the app of the test before
        AdSettings2.updateState.value = null
        SyncDataService.isRunning = false
        // FileProvider keeps each authority's folders in a static cache, which outlives the data
        // folder Robolectric makes for each test.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as HashMap<*, *>).clear() }
        // The app asks for https; the stand-in server speaks http on this machine.
        Glide.get(context).registry.replace(GlideUrl::class.java, InputStream::class.java, PlainHttp())
    }

    /** Starts the app (the first start syncs, unless it is picking), with [intent] when given, and waits for its albums. */
    fun start(intent: Intent? = null): HomeActivity {
        val activity = (if (intent == null) host.launch()
        else Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()) as HomeActivity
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
        // the host starts the sync service but never stops it
        SyncDataService.isRunning = false
        server.stop()
        PhotosDatabase.instance?.close()
        PhotosDatabase.instance = null
    }

    /** Fetches the app's https photo links from the stand-in server over http. */
    private class PlainHttp : ModelLoaderFactory<GlideUrl, InputStream> {
        override fun build(factory: MultiModelLoaderFactory) = object : ModelLoader<GlideUrl, InputStream> {
            private val http = HttpGlideUrlLoader()
            override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) =
                http.buildLoadData(GlideUrl(model.toStringUrl().replaceFirst("https:", "http:")), width, height, options)

            override fun handles(model: GlideUrl) = true
        }

        override fun teardown() {}
    }
}
