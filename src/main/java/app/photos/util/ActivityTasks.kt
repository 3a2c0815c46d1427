package app.photos.util

import android.app.Activity

/** Runs a screen's task on the activity's main thread. */
object ActivityTasks {
    fun execute(activity: Activity, task: () -> Unit) = activity.runOnUiThread(task)
}
