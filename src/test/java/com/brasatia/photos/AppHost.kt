package com.brasatia.photos

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.preference.PreferenceManager
import ads.AdSettings2
import app.update.UpdateStatus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import photoserver.PhotoServer
import java.io.InputStream

/**
 * Plays Android's part for the app under Robolectric: opens the manifest's launcher activity in
 * the manifest's application, starts the services the app asks for, and runs the main thread.
 */
class AppHost(val context: Application = RuntimeEnvironment.getApplication()) {
    private val launched = mutableListOf<ActivityController<out Activity>>()
    private val started = mutableListOf<ServiceController<out Service>>()

    init {
        // A new process holds no update event; an earlier test's would reach this test's screens.
        AdSettings2.updateState.value = UpdateStatus.IDLE
        // Android creates the manifest's content providers (androidx.startup's, which initialises
        // WorkManager) as the app starts; Robolectric leaves that to its host.
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /** [change] turns the launcher's intent into another caller's (an action, extras). */
    fun launch(change: Intent.() -> Unit = {}): Activity {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.apply(change)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(activityClass, intent).also { launched += it }.setup().get()
    }

    /** Hands [intent] to the activity opened last, as Android does when that activity is on top. */
    fun deliver(intent: Intent) {
        launched.last().newIntent(intent)
    }

    /**
     * Closes the activities it opened and the services it started, so that none goes on observing
     * the app's shared state or holds its running flag for a later test.
     */
    fun close() {
        launched.forEach { it.pause().stop().destroy() }
        launched.clear()
        started.forEach { it.destroy() }
        started.clear()
    }

    /** Starts each service the app has asked for since the last call. */
    fun startRequestedServices() {
        while (true) {
            val intent = shadowOf(context).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            val serviceClass = Class.forName(intent.component!!.className) as Class<out Service>
            Robolectric.buildService(serviceClass, intent).also { started += it }.create().startCommand(0, 1)
        }
    }

    /** Runs the main thread until [done] holds; false when it did not within [seconds]. */
    fun runUntil(seconds: Int = 30, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > deadline) return false
            Thread.sleep(20)
        }
    }

    /**
     * Points the app's image links at [server]: the `photo_host` preference, and Glide fetching the
     * app's https links over http, which the stand-in server speaks on this machine.
     */
    fun serveImages(server: PhotoServer) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("photo_host", server.baseUrl().removePrefix("http://").removeSuffix("/")).commit()
        Glide.get(context).registry.replace(GlideUrl::class.java, InputStream::class.java, PlainHttp())
    }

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
