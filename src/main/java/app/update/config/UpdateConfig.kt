package app.update.config

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.brasatia.photos.wrk.DownloadUpdateWorker

/**
 * Starts the background update a push message asks for. The message's title and text become the
 * worker's input, which it shows in its notification when the update is done.
 */
object UpdateConfig {
    fun startUpdate(context: Context, data: Map<String, String>) {
        val request = OneTimeWorkRequestBuilder<DownloadUpdateWorker>()
            .setInputData(workDataOf("title" to data["title"], "text" to data["text"]))
            // the worker's getForegroundInfo serves an expedited run
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
        // an update already waiting or running serves a second push too
        WorkManager.getInstance(context).enqueueUniqueWork("DownloadUpdate", ExistingWorkPolicy.KEEP, request)
    }
}
