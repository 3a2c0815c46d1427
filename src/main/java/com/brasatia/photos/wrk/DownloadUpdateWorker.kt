/*
 * Runs one background sync of the photo catalogue and then tells the user that new photos have
 * arrived. doWork stops at once while the app is in the foreground; otherwise runUpdate sends the
 * last local photo id, five stored version numbers and a page size based on RAM to the API. From
 * the response it writes photos, trends, removals, updates, albums and sub-albums through the DAO,
 * saves the server's versions to preferences, and posts a notification that opens HomeActivity.
 * The stored versions are written only after the database writes, so a run that stops early sends
 * the same versions on the next run. getForegroundInfo supplies the ongoing notification used when
 * WorkManager runs this work in the foreground.
 */
package com.brasatia.photos.wrk

import ads.AdSettings2
import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import api.getApiService
import app.imaging.ErrorType
import app.imaging.SettingsKt.isAppInForeground
import app.imaging.SettingsKt.updateCountersAndInvite
import app.model.Album
import app.model.AlbumData
import app.model.GetPhotosDataModel
import app.update.UpdateFailed
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.db.PhotosDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * WorkManager creates this worker; its inputData supplies the title and text of the notification
 * posted after a successful sync.
 */
class DownloadUpdateWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {
    /**
     * The database instance is fetched on the first read of value. Later code calls photoDao()
     * again before each write, and when that returns null the write is silently skipped.
     */
    private val databaseLazy: Lazy<PhotosDatabase> =
        lazy {
            PhotosDatabase.getInstance(applicationContext)
        }

    /**
     * Only getForegroundInfo uses this field; runUpdate declares its own local notification
     * managers.
     */
    private val notificationManager: NotificationManager =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Every return statement in this class reports success, so WorkManager never retries a bad
     * response. An exception thrown by the request or by a DAO call propagates out of here
     * instead.
     */
    override suspend fun doWork(): Result {
        // A sync is skipped while the app is visible and the run still counts as successful.
        if (isAppInForeground(applicationContext)) {
            return Result.success()
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        if (prefs.getString("token", "") != null) {
            return runUpdate()
        }
        return Result.success()
    }

    /**
     * The Cancel action uses WorkManager's cancel PendingIntent for this worker's id, so tapping
     * it stops this work request.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelId = applicationContext.getString(R.string.not_ch)
        val title = applicationContext.getString(R.string.sync_notification_title)
        val cancel = applicationContext.getString(R.string.cancel)
        val channelName = applicationContext.getString(R.string.channel_name)

        val pendingIntent = WorkManager.getInstance(applicationContext)
            .createCancelPendingIntent(id)

        val builder = NotificationCompat.Builder(applicationContext, channelId)
            .apply {
                setContentTitle(title)
                setTicker(title)
                setSmallIcon(R.drawable.ic_notification)
                setOngoing(true)
                addAction(R.drawable.ic_baseline_delete_24, cancel, pendingIntent)
            }

        // For API levels 26+, notifications need to have a notification channel. This is
        // to allow users to choose which notifications they want to see, as well as how
        // they see them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)

            // Both this method and runUpdate register the channel id not_ch, with low and default
            // importance respectively.
            notificationManager.createNotificationChannel(notificationChannel)
            builder.setChannelId(notificationChannel.id)
        }

        val notification = builder.build()
        val serviceType = 0
        // Notification id 100 differs from id 0 used for the update notice in runUpdate, so the
        // two notifications do not replace each other.
        return ForegroundInfo(
            100,
            notification,
            serviceType
        )
    }

    /**
     * Precondition: prefs hold RAM_SIZE_MB and the version keys, and defaults are used when they
     * are missing. The suppressed lint check covers notify, which only runs after the permission
     * check further down.
     */
    @SuppressLint("MissingPermission")
    suspend fun runUpdate(): Result {
        // get Ram size to decide the page size
        val ramSize = app.imaging.SettingsKt.getLongPref(applicationContext, "RAM_SIZE_MB", 512)
        // initial range is "5000<---size(ram*15)--->40000"
        var fetchLimit = (ramSize * RATIO).toInt()
        // make sure size is not bigger than max
        if (fetchLimit > MAX_SIZE) {
            // With the default of 512 MB the limit is 512 × 15 = 7680, which passes both checks. A
            // device with 4000 MB gives 60000, which this line cuts to 40000.
            fetchLimit = MAX_SIZE
        }
        // make sure size is not smaller than min
        if (fetchLimit < MIN_SIZE) {
            // A device with 300 MB gives 4500, which this line raises to 5000.
            fetchLimit = MIN_SIZE
        }

        // Every stored version defaults to 0 on a first run. These versions are sent with the
        // last local photo id and the page size.
        val catVersion: Int = app.imaging.SettingsKt.getIntPref(applicationContext, "CatV", 0)
        val subCatVersion = app.imaging.SettingsKt.getIntPref(applicationContext, "SubCatV", 0)
        val updateVersion = app.imaging.SettingsKt.getIntPref(applicationContext, "UpdateV", 0)
        val removeVersion = app.imaging.SettingsKt.getIntPref(applicationContext, "RemoveV", 0)
        val trendsVersion = app.imaging.SettingsKt.getIntPref(applicationContext, "TrendsV", 0)
        // This DAO reference is used only to read the last id; each write below fetches the DAO
        // again.
        val dao = databaseLazy.value.photoDao()
        // With no DAO or no photo the request starts after id 0.
        val lastId = if (dao != null) dao.getLastPhotoId() ?: 0 else 0
        val getPhotosDataModel = GetPhotosDataModel(
            lastId,
            catVersion,
            subCatVersion,
            updateVersion,
            removeVersion,
            trendsVersion,
            emptyList(),
            fetchLimit,
        )

        // A non-2xx status goes to the error branch, and a 2xx reply still needs a non-null body,
        // status 200 and at least one photo.
        val response = getApiService(applicationContext).getPhotosData(getPhotosDataModel)
        if (!response.isSuccessful) {
            // Analytics failures are swallowed so that logging can never stop the error handling.
            try {
                FirebaseAnalytics.getInstance(applicationContext).logEvent("UPDATE_ERROR", null)
            } catch (e: Exception) {}
            val code = response.code()
            val codeMessage = "response code " + code
            try {
                FirebaseCrashlytics.getInstance().log(codeMessage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val messageText = "response message " + response.message()
            try {
                FirebaseCrashlytics.getInstance().log(messageText)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only status 400 maps to NO_CONNECTION; every other failing code is reported as
            // OTHER_ERROR. postValue lets the worker's background thread publish the state.
            if (code == 400) {
                AdSettings2.updateState.postValue(UpdateFailed(ErrorType.NO_CONNECTION))
            } else {
                AdSettings2.updateState.postValue(UpdateFailed(ErrorType.OTHER_ERROR))
            }
            // Nothing is written, so the stored versions stay as they were and the next scheduled
            // run repeats the same request.
            return Result.success()
        }
        val responseData = response.body()

        responseData.let {
            if (it == null) {
                return Result.success()
            }
            // A status field other than 200 ends the run without touching the database or the
            // preferences.
            if (it.status != 200) return Result.success()

            val count = it.photos.size
            // With zero photos, any categories, trends, removals or updates in the same response
            // are also dropped.
            if (count <= 0) {
                return Result.success()
            }

            // only the last photos of the list are flagged as new
            val photos =
                it.photos.mapIndexed { index, photo ->
                    val isNew = index >= count - 100
                    // Only the last 100 items are flagged: with 250 photos, indices 150 to 249 are
                    // new, and with 60 photos, count − 100 = −40, so all are new.
                    photo.isNew = isNew
                    photo.color = ""
                    photo
                }

            // maxId is read before insertPhotos, so it covers only rows stored by earlier runs and
            // not the batch about to be inserted.
            val maxId = databaseLazy.value.photoDao()?.getLatestId()
            if (maxId != null) {
                databaseLazy.value.photoDao()?.updateFromId(maxId)
            } else {
                databaseLazy.value.photoDao()?.resetAll()
            }
            databaseLazy.value.photoDao()?.insertPhotos(photos)
            try {
                FirebaseAnalytics.getInstance(applicationContext).logEvent("UPDATE_SUCCEED", null)
            } catch (e: Exception) {}
            // albums and albumData are built from the same categories list in the same order, with
            // the last two AlbumData fields set to 0.
            val albums = it.categories.map {
                Album(
                    it.ID,
                    it.ShowOrder,
                    it.CoverImage,
                    it.Name,
                    it.ShowOnTabs
                )
            }
            val albumData = it.categories.map {
                AlbumData(
                    it.ID,
                    it.PhotosCount,
                    it.NewPhotosCount,
                    0,
                    0,
                )
            }

            val subCategories = it.subCategories

            val trends = it.trends

            // Stored trends are replaced only when the response carries some, so an empty list
            // keeps the current trends.
            if (trends.isNotEmpty()) {
                databaseLazy.value.photoDao()?.deleteTrends()
                databaseLazy.value.photoDao()?.insertTrends(
                    trends
                )
            }

            // Removals apply only when the server's version is newer than the one sent. With 3
            // sent and 5 returned, the ids are deleted; with 3 returned, they are skipped.
            if (removeVersion < it.ToRemoveVersion) {
                val toRemove = it.ToRemove

                if (toRemove.isNotEmpty()) {
                    databaseLazy.value.photoDao()?.deletePhotos(toRemove)
                }
            }
            // Updates follow the same rule as removals, using UpdateV against ToUpdateVersion.
            if (updateVersion < it.ToUpdateVersion) {
                val toUpdate = it.ToUpdate
                if (toUpdate.isNotEmpty()) {
                    databaseLazy.value.photoDao()?.updatePhotos(toUpdate)
                }
            }

            // write albums
            if (it.categories.isNotEmpty()) {
                // An empty category list leaves the stored albums untouched.
                databaseLazy.value.photoDao()?.replaceAlbums(albumData, albums)
            }

            // write sub categories
            if (subCategories.isNotEmpty()) {
                databaseLazy.value.photoDao()?.insertSubAlbums(
                    subCategories,
                )
            }

            // Versions are saved only after all database writes. They take the server's values
            // even when the matching lists were empty or skipped.
            app.imaging.SettingsKt.setIntPref(applicationContext, "CatV", it.CatVersion)
            app.imaging.SettingsKt.setIntPref(applicationContext, "SubCatV", it.SubCatVersion)
            app.imaging.SettingsKt.setIntPref(applicationContext, "UpdateV", it.ToUpdateVersion)
            app.imaging.SettingsKt.setIntPref(applicationContext, "RemoveV", it.ToRemoveVersion)
            app.imaging.SettingsKt.setIntPref(applicationContext, "TrendsV", it.TrendsVersion)
            app.imaging.SettingsKt.setBooleanPref(applicationContext, "FIRST_TIME", false)

            // A missing input value becomes the literal string "null" through toString below.
            val title = inputData.getString("title")
            val text = inputData.getString("text")

            val notificationData = HashMap<String, String>()
            notificationData["text"] = text.toString()
            notificationData["title"] = title.toString()

            updateCountersAndInvite(applicationContext)

            PhotosFMS()
            // The task is cleared and HomeActivity starts with ACTION_SHOW_NEW, set both as the
            // intent action and as an extra.
            val intent =
                Intent(applicationContext, HomeActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    action = "ACTION_SHOW_NEW"
                    putExtra("action", "ACTION_SHOW_NEW")
                }

            // Request code 0 with FLAG_UPDATE_CURRENT makes each run replace the previous pending
            // intent's extras. FLAG_IMMUTABLE is added only from API 23, where it exists.
            val pendingIntent: PendingIntent? = TaskStackBuilder.create(applicationContext).run {
                addNextIntentWithParentStack(intent)
                getPendingIntent(
                    0,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    },
                )
            }
            // The builder's sound applies below API 26; from API 26 the channel's settings decide
            // the sound.
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder = NotificationCompat.Builder(
                applicationContext,
                applicationContext.getString(R.string.not_ch),
            )
            builder.setSmallIcon(R.drawable.ic_notification)
            builder.setContentTitle(notificationData["title"] as String)
            builder.setContentText(notificationData["text"] as String)
            builder.setSound(soundUri)

            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent)
            builder.setColor(ContextCompat.getColor(applicationContext, R.color.notColor))

            val notificationManager = NotificationManagerCompat.from(applicationContext)
            // Without this grant, the database and preferences are already updated, but no
            // notification or NOTIFY_UPDATE event follows.
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.POST_NOTIFICATIONS,
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val name = applicationContext.getString(R.string.channel_name)
                    val descriptionText = applicationContext.getString(R.string.channel_description)
                    // This is default importance on the same not_ch id that getForegroundInfo
                    // creates with low importance.
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    val channel =
                        NotificationChannel(
                            applicationContext.getString(R.string.not_ch),
                            name,
                            importance,
                        )
                    channel.description = descriptionText
                    // Register the channel with the system. You can't change the importance
                    // or other notification behaviors after this.
                    val notificationManager =
                        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(channel)
                }
                // Id 0 is reused on every run, so a new update notice replaces the previous one.
                notificationManager.notify(0, builder.build())
                try {
                    FirebaseAnalytics.getInstance(applicationContext).logEvent("NOTIFY_UPDATE", null)
                } catch (e: Exception) {}
            }

            return Result.success()
        }
    }

    companion object {
        /**
         * RATIO is the number of photos requested per megabyte of RAM, before clamping to MIN_SIZE
         * and MAX_SIZE.
         */
        private const val RATIO: Int = 15
        private const val MAX_SIZE: Int = 40000
        private const val MIN_SIZE: Int = 5000
    }
}
