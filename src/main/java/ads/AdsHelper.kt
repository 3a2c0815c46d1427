package ads

import android.app.Activity

/**
 * Shows a full-screen ad before an action. The ads stand-in loads none, so the action goes on at
 * once.
 */
object AdsHelper {
    fun show(activity: Activity, onAdClosed: () -> Unit) = onAdClosed()
}
