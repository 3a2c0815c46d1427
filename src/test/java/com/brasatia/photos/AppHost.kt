package com.brasatia.photos

import android.app.Activity
import android.app.Application
import android.app.Service
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Plays Android's part for the app under Robolectric: opens the manifest's launcher activity in
 * the manifest's application, starts the services the app asks for, and runs the main thread.
 */
class AppHost(val context: Application = RuntimeEnvironment.getApplication()) {

    fun launch(): Activity {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    /** Starts each service the app has asked for since the last call. */
    fun startRequestedServices() {
        while (true) {
            val intent = shadowOf(context).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            val serviceClass = Class.forName(intent.component!!.className) as Class<out Service>
            Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1)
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
}
