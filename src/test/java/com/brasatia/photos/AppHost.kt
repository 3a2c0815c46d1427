package com.brasatia.photos

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Plays Android's part for the app under Robolectric: opens the manifest's launcher activity in
 * the manifest's application, starts the services the app asks for, and runs the main thread.
 */
class AppHost(val context: Application = RuntimeEnvironment.getApplication()) {
    private val launched = mutableListOf<ActivityController<out Activity>>()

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

    /** Closes the activities it opened, so that none goes on observing the app's shared state. */
    fun close() {
        launched.forEach { it.pause().stop().destroy() }
        launched.clear()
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
