/*
 * Shows a short failure toast, waits two seconds and finishes the activity. Exceptions are
 * swallowed, so a toast that fails still leads to finishing, and only a failed gravity change is
 * printed.
 */
package app.home

import android.app.Activity
import android.view.Gravity
import android.widget.Toast
import com.brasatia.photos.R
import kotlinx.coroutines.delay

suspend fun toastFailedCoroutine(activity: Activity) {
    try {
        try {
            val toast = Toast.makeText(activity, R.string.toast_failed, Toast.LENGTH_SHORT)
            try {
                toast.setGravity(Gravity.NO_GRAVITY, 0, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            toast.show()
        } catch (ignored: Exception) {}
        delay(2000)
        activity.finish()
    } catch (ignored: Exception) {}
}
