package app.home

import android.database.sqlite.SQLiteException
import android.os.Build
import androidx.lifecycle.lifecycleScope
import app.imaging.SettingsKt.getBooleanPref
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.db.PhotosDatabase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.CollectionUtil

/**
 * Runs startup setup. On first run it clears the photo cache and migrates favourite links. Then it
 * starts a sync or, when CollectionUtil.canSync is false, starts connectivity monitoring and shows
 * the no-connection dialog. It reads and changes flags on the activity (noConnectionDialogShown,
 * isFirstStart, networkMonitorStarted, setupRetries). A SQLiteException relaunches the whole
 * function on the IO dispatcher a limited number of times, then shows a failure toast.
 */
suspend fun FirstRunSetup(activity: HomeActivity) {
    try {
        // The flag defaults to true, so the cache is cleared whenever it was never stored. Nothing
        // here sets it to false.
        val firstTime: Boolean = getBooleanPref(activity, "FIRST_TIME", true)
        if (firstTime) {
            val database = activity.databaseLazy.value as PhotosDatabase
            val photoDao = database.photoDao()
            photoDao?.clearCache()
        }
        // Migration errors are printed and never block the sync decision below; a cancelled setup
        // stops here.
        try {
            activity.migrateFavoriteLinks()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            e.printStackTrace()
        }
        if (CollectionUtil.canSync(activity)) {
            activity.noConnectionDialogShown.getAndSet(false)
            activity.startSyncIfNeeded(activity)
        } else {
            activity.isFirstStart.getAndSet(false)
            // getAndSet(true) returns the previous value, so only the first caller reaches the
            // collector launch.
            if (!activity.networkMonitorStarted.getAndSet(true)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    activity.lifecycleScope.launch {
                        BackgroundFlowCollector(activity)
                    }
                }
            }
            withContext(Dispatchers.Main, NoConnectionDialogCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
            // Set only after NoConnectionDialogCoroutine returns on Main.
            activity.noConnectionDialogShown.getAndSet(true)

        }

    } catch (th: Throwable) {
        if (th is SQLiteException) {
            try {
                FirebaseCrashlytics.getInstance().log("Database corrupted")
            } catch (thx: Exception) {
                thx.printStackTrace()
            }
            // Retry the whole setup a limited number of times
            if (activity.setupRetries++ < 3) {
                activity.lifecycleScope.launch(context = Dispatchers.IO) {
                    FirstRunSetup(activity = activity)
                }
                return
            } else {

                withContext(Dispatchers.Main) {
                    toastFailedCoroutine(activity)
                }
            }

        }
        // Reached for non-SQLite failures and after the toast. A scheduled retry returns before
        // this line.
        th.printStackTrace()

    }
}
