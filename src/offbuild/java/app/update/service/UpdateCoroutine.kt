package app.update.service

import android.content.Intent
import app.ads.AdSettings2
import app.analytics.Analytics
import app.imaging.ErrorType
import app.imaging.getBooleanPref
import app.imaging.setBooleanPref
import app.logging.AdLogger
import app.photos.data.UpdateEvents
import com.brasatia.photos.wrk.SyncDataService

suspend fun SyncDataService.UpdateCoroutine(intent: Intent?) {
    fun handleError(e: Exception) {
            e.printStackTrace()
            try { Analytics.getInstance().logEvent(null, "UPDATE_ERROR") } catch (ex: Exception) { }

            try {
                AdLogger.getInstance().log("Update by download")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // A null message also skips recording, since null never equals false.
            if (e.message?.contains("UnknownHostException") == false && e.message?.contains("ConnectException") == false) {
                try {
                    AdLogger.getInstance().recordException(e)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            // User-started updates report OTHER_ERROR; a missing or false extra reports
            // SETUP_ERROR until FIRST_TIME is false.
            val errorType = if (intent?.hasExtra("UPDATE_BY_USER") == true) {
                if (java.lang.Boolean.TRUE == intent.getBooleanExtra("UPDATE_BY_USER", false)) {
                    ErrorType.OTHER_ERROR
                }
                else {
                    val firstTime = getBooleanPref("FIRST_TIME", true)
                    if (!firstTime) ErrorType.SILENT_ERROR else ErrorType.SETUP_ERROR
                }
            }
            else {
                val firstTime = getBooleanPref("FIRST_TIME", true)
                if (!firstTime) ErrorType.SILENT_ERROR else ErrorType.SETUP_ERROR
            }

            AdSettings2.reportError(errorType)
        }


    try {
        val maxMessage = database.syncState()?.maxMessage() ?: 0
        try {
            AdLogger.getInstance().log("maxMessage $maxMessage")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (maxMessage?.toLong() ?: 0L <= 120000) {
            AdSettings2.events.post(UpdateEvents.setupStarted)
            try { AdLogger.getInstance().log("call SetupStarted") } catch (e: Exception) { e.printStackTrace() }
        }

        try { Analytics.getInstance().logEvent(null, "UPDATE_STARTED") } catch (ex: Exception) { }

        syncPhotos(maxMessage ?: 0, intent)

        } catch (e: Exception) {
            var handled = false
            // Retry once when the first attempt timed out
            if (e.message?.lowercase()?.contains("timeout") == true && !limitHalved) {
                limitHalved = true
                // Reread so the retry starts from the current sync state.
                val maxMessage = database.syncState()?.maxMessage() ?: 0
                try {
                    syncPhotos(maxMessage, intent)
                    handled = true
                } catch (ex: Exception) {
                    // The retry's exception is reported, and handled stops the first one being
                    // reported too.
                    handleError(ex)
                    try { stopForeground(true) } catch (ignored: Exception) { }
                    try { stopSelf() } catch (ignored: Exception) { }
                    handled = true
                }
            }

            if (!handled) {
                handleError(e)
            }
        }

    // Runs after success and after a caught failure.
    try {
        stopForeground(true)
    } catch (ignored: Exception) { }

    try {
        // If setting the pref throws, stopSelf is skipped.
        setBooleanPref("SHOW_SPLASH_ADS", true)
        stopSelf()
    } catch (ignored: Exception) { }
}
