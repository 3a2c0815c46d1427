/*
 * Runs one photo sync pass inside the service: reads the highest stored photo id, posts CHECKING
 * when that id is at most 120000, then passes the id and intent to fetchPhotos. A timeout gets one
 * retry with a freshly read id, gated by the service's limitHalved flag; other failures go to
 * handleError, which logs, reports and posts an UpdateFailed state. Afterwards the service leaves
 * the foreground, sets SHOW_SPLASH_ADS and stops itself.
 */
package app.update.service

import android.content.Intent
import ads.AdSettings2
import app.imaging.ErrorType
import app.imaging.SettingsKt.getBooleanPref
import app.imaging.SettingsKt.setBooleanPref
import app.update.UpdateFailed
import app.update.UpdateStatus
import com.brasatia.photos.wrk.SyncDataService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

suspend fun SyncDataService.UpdateCoroutine(intent: Intent?) {
    // Picks the reported ErrorType: a user-requested update gets OTHER_ERROR; otherwise
    // SETUP_ERROR while FIRST_TIME is still true (true when unset), SILENT_ERROR after that.
    fun handleError(e: Exception) {
            e.printStackTrace()
            try { FirebaseAnalytics.getInstance(this).logEvent("UPDATE_ERROR", null) } catch (ex: Exception) { }

            try {
                FirebaseCrashlytics.getInstance().log("Update by download")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Errors whose message mentions UnknownHostException or ConnectException are only
            // logged, not recorded; a null message also fails both checks, so it is not recorded
            // either.
            if (e.message?.contains("UnknownHostException") == false && e.message?.contains("ConnectException") == false) {
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            val errorType = if (intent?.hasExtra("UPDATE_BY_USER") == true) {
                if (java.lang.Boolean.TRUE == intent.getBooleanExtra("UPDATE_BY_USER", false)) {
                    ErrorType.OTHER_ERROR
                }
                else {
                    val firstTime = getBooleanPref(this, "FIRST_TIME", true)
                    if (!firstTime) ErrorType.SILENT_ERROR else ErrorType.SETUP_ERROR
                }
            }
            else {
                val firstTime = getBooleanPref(this, "FIRST_TIME", true)
                if (!firstTime) ErrorType.SILENT_ERROR else ErrorType.SETUP_ERROR
            }

            AdSettings2.updateState.postValue(UpdateFailed(errorType))
        }


    try {
        // A missing DAO or null id falls back to 0, which is passed on to fetchPhotos.
        val lastPhotoId = database.photoDao()?.getLastPhotoId() ?: 0
        try {
            FirebaseCrashlytics.getInstance().log("maxMessage $lastPhotoId")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // For example, id 120000 posts CHECKING, while 120001 skips it.
        if (lastPhotoId <= 120000) {
            AdSettings2.updateState.postValue(UpdateStatus.CHECKING)
            try { FirebaseCrashlytics.getInstance().log("call SetupStarted") } catch (e: Exception) { e.printStackTrace() }
        }

        try { FirebaseAnalytics.getInstance(this).logEvent("UPDATE_STARTED", null) } catch (ex: Exception) { }

        fetchPhotos(lastPhotoId, intent)

        } catch (e: Exception) {
            var handled = false
            // Retry once when the first attempt timed out
            if (e.message?.lowercase()?.contains("timeout") == true && !limitHalved) {
                limitHalved = true
                val lastPhotoId = database.photoDao()?.getLastPhotoId() ?: 0
                try {
                    fetchPhotos(lastPhotoId, intent)
                    handled = true
                } catch (ex: Exception) {
                    handleError(ex)
                    // A failed retry stops the service here; the steps after the catch then repeat
                    // the stop and also set SHOW_SPLASH_ADS.
                    try { stopForeground(true) } catch (ignored: Exception) { }
                    try { stopSelf() } catch (ignored: Exception) { }
                    handled = true
                }
            }

            if (!handled) {
                handleError(e)
            }
        }

    try {
        stopForeground(true)
    } catch (ignored: Exception) { }

    try {
        // Shares a try with stopSelf, so a throwing pref write also skips stopSelf.
        setBooleanPref(this, "SHOW_SPLASH_ADS", true)
        stopSelf()
    } catch (ignored: Exception) { }
}
