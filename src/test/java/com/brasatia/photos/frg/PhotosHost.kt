package com.brasatia.photos.frg

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import app.model.Album
import app.model.AlbumData
import app.model.Photo
import app.model.SubAlbum
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.brasatia.photos.db.PhotosDatabase
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import photoserver.PhotoServer
import java.io.InputStream

/** A plain host for the photo screens until HomeActivity starts: a navigation host whose graph opens the album screen. */
class PhotosHostActivity : AppCompatActivity() {
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        navController = host.navController
        navController.graph = navController.createGraph(startDestination = START) {
            fragment<Fragment>(START)
            fragment<ImagesOfCatFragment>(ALBUM)
        }
    }

    companion object {
        const val START = 1
        const val ALBUM = 2
    }
}

/** The album "nature" (photos 1-4 in sub-album sea, 5-9 in forest) and "city" (10-11), images on the stand-in server. */
class PhotoScreens {
    val context = RuntimeEnvironment.getApplication()
    val server: PhotoServer = PhotoServer().start()
    val dao = PhotosDatabase.getInstance(context).photoDao()!!

    init {
        val address = server.baseUrl().removePrefix("http://").removeSuffix("/")
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("photo_host", address).commit()
        // FileProvider keeps each authority's folders in a static cache, which outlives the data
        // folder Robolectric makes for each test.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as HashMap<*, *>).clear() }
        // The app asks for https; the stand-in server speaks http on this machine.
        Glide.get(context).registry.replace(GlideUrl::class.java, InputStream::class.java, PlainHttp())
        runBlocking {
            dao.insertPhotos((1..9).map { photo(it, "nature", if (it < 5) "sea" else "forest") } +
                (10..11).map { photo(it, "city", "night") })
            dao.insertSubAlbums(listOf(SubAlbum(1, "nature", "sea", "Sea", 1), SubAlbum(2, "nature", "forest", "Forest", 2)))
            dao.replaceAlbums(listOf(AlbumData("nature", 0, 0), AlbumData("city", 0, 0)),
                listOf(Album("nature", 1, "/u/1.png", "Nature", true), Album("city", 2, "/u/10.png", "City", true)))
        }
    }

    private fun photo(id: Int, album: String, sub: String) =
        Photo(id, 64, 96, "/u/$id.png", "", "", "/t/$id.png", album, sub, false, false)

    /** Opens the album screen for [album] in a new host, the way the home screen's action does. */
    fun open(album: String = "nature", imageToShow: Int = 0, intent: Intent? = null): ImagesOfCatFragment {
        val activity = (if (intent == null) Robolectric.buildActivity(PhotosHostActivity::class.java)
        else Robolectric.buildActivity(PhotosHostActivity::class.java, intent)).setup().get()
        val cat = runBlocking { dao.getAlbumById(album)!! }
        activity.navController.navigate(PhotosHostActivity.ALBUM, bundleOf("cat" to cat, "imageToShow" to imageToShow))
        runUntil { fragment(activity)?.view != null }
        return fragment(activity)!!
    }

    fun fragment(activity: PhotosHostActivity) =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as? ImagesOfCatFragment

    fun ids(fragment: ImagesOfCatFragment) = fragment.adapter.currentList.map { it.ID }

    /** Runs the main thread until [done] holds; throws when it did not within [seconds]. */
    fun runUntil(seconds: Int = 20, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    fun close() {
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
