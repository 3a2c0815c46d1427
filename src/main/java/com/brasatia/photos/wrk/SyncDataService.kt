/*
 * Downloads the photo catalogue page by page from the API into the local database, then applies
 * category, trend, removal and update changes and stores the returned versions in preferences.
 * onStartCommand resets the per-run counters and, while FIRST_TIME is set, runs as a foreground
 * service with an ongoing notification. It then launches UpdateCoroutine on an IO coroutine held
 * in job. fetchPhotos calls itself with the last stored photo id until a page comes back shorter
 * than the limit, then passes the final response to handleResult. The outcome is reported by
 * posting to AdSettings2.updateState.
 */
package com.brasatia.photos.wrk

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import ads.AdSettings2
import api.getApiService
import app.update.UpdateCompleted
import app.update.UpdateFailed
import app.update.UpdateStatus
import app.update.service.UpdateCoroutine
import com.brasatia.photos.HomeActivity
import com.brasatia.photos.R
import com.brasatia.photos.db.PhotosDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.model.Album
import app.model.AlbumData
import app.model.GetPhotosDataModel
import app.model.PhotosDataResponseModel
import app.imaging.ErrorType
import app.imaging.SettingsKt.getBooleanPref
import app.imaging.SettingsKt.getIntPref
import app.imaging.SettingsKt.getLongPref
import app.imaging.SettingsKt.setBooleanPref
import app.imaging.SettingsKt.setIntPref

class SyncDataService: Service() {

    /**
     * Holds the coroutine from the latest onStartCommand; onDestroy cancels it.
     */
    private var job: Job? = null

    companion object{
        /**
         * Shared through the companion, it is true from onStartCommand until onDestroy.
         */
        var isRunning = false
    }

    /**
     * When true, the logged limit and the last-page threshold are half of fetchLimit, while the
     * request still asks for the full fetchLimit. Reset to false on every start command.
     */
    var limitHalved = false
    /**
     * Sum of the page sizes inserted during the current run; reset in onStartCommand and read by
     * handleResult to decide whether anything changed.
     */
    private var totalInserted = 0


    private val api by lazy { getApiService(applicationContext) }
    val database: PhotosDatabase by lazy {
        PhotosDatabase.getInstance(applicationContext)
    }


    /**
     * Requests one page starting after lastId and stores it, then recurses with the last stored
     * photo id. The final response goes to handleResult only from the last page or from a
     * status-204 body. Exceptions from the API call are not caught here.
     */
    suspend fun fetchPhotos(lastId: Int, intent: Intent?) {
        // Page size scales with the device RAM, kept between 5000 and 40000
        val fetchLimit = (getLongPref(this, "RAM_SIZE_MB", 512L) * 15).toInt().coerceIn(5000, 40000)
        // With RAM_SIZE_MB 2048 the limit is 30720, and 15360 when halved. The default 512 gives
        // 7680, 4096 gives 61440 clamped to 40000, and 256 gives 3840 raised to 5000.
        val limitMessage = "fetchLimit " + (if (limitHalved) fetchLimit / 2 else fetchLimit)
        try{ FirebaseCrashlytics.getInstance().log(limitMessage) }
        catch(e: Exception){ e.printStackTrace() }

        // The stored versions are all 0 on a first run, which tells the server that nothing has
        // been received yet.
        val model = GetPhotosDataModel(
            lastId,
            getIntPref(applicationContext, "CatV", 0),
            getIntPref(applicationContext, "SubCatV", 0),
            getIntPref(applicationContext, "UpdateV", 0),
            getIntPref(applicationContext, "RemoveV", 0),
            getIntPref(applicationContext, "TrendsV", 0),
            emptyList(),
            fetchLimit
        )
        val response = api.getPhotosData(model)
        if (!response.isSuccessful) {
            try{ FirebaseAnalytics.getInstance(applicationContext).logEvent("UPDATE_ERROR", null) }
            catch(e: Exception){}
            val messageLog = "response message " + response.message()
            try{ FirebaseCrashlytics.getInstance().log(messageLog) }
            catch(e: Exception){ e.printStackTrace() }
            val code = response.code()
            val codeLog = "response code $code"
            try{ FirebaseCrashlytics.getInstance().log(codeLog) }
            catch(e: Exception){ e.printStackTrace() }
            // HTTP 400 is reported as NO_CONNECTION and every other failure as OTHER_ERROR. Pages
            // already inserted stay, and no versions are saved.
            if (code == 400) {
                AdSettings2.updateState.postValue(UpdateFailed(ErrorType.NO_CONNECTION))
            } else {
                AdSettings2.updateState.postValue(UpdateFailed(ErrorType.OTHER_ERROR))
            }
            return
        }

        val result = response.body()
        // The body's own status is separate from the HTTP code. With 204, handleResult runs
        // without inserting anything; a null body or any other status returns with nothing posted.
        if (result == null || result.status != 200) {
            if (result != null && result.status == 204) {
                handleResult(result, intent)
            }
            return
        }

        val count = result.photos.size
        // An empty page with status 200 returns without calling handleResult, so no state is
        // posted and no versions are saved.
        if (count <= 0) return

        // The last 100 photos of a page are marked as new
        val photos = result.photos.mapIndexed { index, photo ->
            photo.isNew = index >= count - 100
            // With count 250, the check index >= 150 marks indices 150 to 249 (100 photos) as new. A
            // page of 100 or fewer photos is marked new entirely.
            photo.color = ""
            photo
        }

        // A page shorter than the limit is the last one
        if (count < (if (limitHalved) fetchLimit / 2 else fetchLimit)) {
            // Runs before this page is inserted, so getLatestId sees only rows from earlier pages
            // and earlier runs.
            val latestId = database.photoDao()?.getLatestId()
            val dao = database.photoDao()
            if (latestId != null) {
                dao?.updateFromId(latestId)
            } else {
                dao?.resetAll()
            }
        }

        // If photoDao returns null, every dao step is skipped silently, while totalInserted still
        // grows.
        database.photoDao()?.insertPhotos(photos)

        totalInserted += count
        val insertedLog = "totalInserted $totalInserted"
        try{ FirebaseCrashlytics.getInstance().log(insertedLog) }
        catch(e: Exception){ e.printStackTrace() }

        // This uses the same threshold as above. With a limit of 7680, a page of 7680 fetches
        // again and a page of 7679 ends the run. If the last page is exactly full, the extra
        // request returns no photos and ends at the empty-page return.
        if (count < (if (limitHalved) fetchLimit / 2 else fetchLimit)) {
            handleResult(result, intent)
        } else {
            // When the dao returns no id, 0 is sent as lastId, so the next request starts from the
            // beginning.
            fetchPhotos(database.photoDao()?.getLastPhotoId() ?: 0, intent)
        }
    }

    /**
     * Catalogue changes and version preferences are applied only when this run inserted photos, so
     * a 204 reply with nothing inserted changes no data.
     */
    suspend fun handleResult(result: PhotosDataResponseModel, intent: Intent?) {
        if (totalInserted > 0) {
            try{ FirebaseAnalytics.getInstance(applicationContext).logEvent("UPDATE_SUCCEED", null) }
            catch(e: Exception){}
            val categories = result.categories
            // With no categories, albums, trends, sub-albums, removals and updates are all
            // skipped, yet the versions below are still stored.
            if (categories.isNotEmpty()) {
                val albums = categories.map {
                    Album(it.ID, it.ShowOrder, it.CoverImage, it.Name, it.ShowOnTabs)
                }
                val albumData = categories.map {
                    AlbumData(it.ID, it.PhotosCount, it.NewPhotosCount, 0, 0)
                }
                val subCategories = result.subCategories
                val trends = result.trends
                // Old trends are deleted only when a replacement list arrives, so an empty list
                // keeps the stored trends.
                if (trends.isNotEmpty()) {
                    database.photoDao()?.deleteTrends()
                    database.photoDao()?.insertTrends(trends)
                }
                if (subCategories.isNotEmpty()) {
                    database.photoDao()?.insertSubAlbums(subCategories)
                }
                // For example, stored 3 and server 4 applies the removals, while equal versions
                // skip them.
                if (getIntPref(applicationContext, "RemoveV", 0) < result.ToRemoveVersion) {
                    val toRemove = result.ToRemove
                    if (toRemove.isNotEmpty()) {
                        database.photoDao()?.deletePhotos(toRemove)
                    }
                }
                if (getIntPref(applicationContext, "UpdateV", 0) < result.ToUpdateVersion
                    && result.ToUpdate.isNotEmpty()) {
                    database.photoDao()?.updatePhotos(result.ToUpdate)
                }
                database.photoDao()?.replaceAlbums(albumData, albums)
            }
            // These are written only after the database calls above have finished, so an exception
            // there leaves the old versions to be sent again next run.
            setIntPref(applicationContext, "CatV", result.CatVersion)
            setIntPref(applicationContext, "SubCatV", result.SubCatVersion)
            setIntPref(applicationContext, "UpdateV", result.ToUpdateVersion)
            setIntPref(applicationContext, "RemoveV", result.ToRemoveVersion)
            setIntPref(applicationContext, "TrendsV", result.TrendsVersion)
            // Clearing FIRST_TIME stops later starts from going foreground with the sync
            // notification.
            setBooleanPref(applicationContext, "FIRST_TIME", false)
        }
        // When the result is not 204 and photos were inserted, the count is posted. Otherwise, an
        // intent without UPDATE_BY_USER posts nothing, a true extra posts UP_TO_DATE, and a
        // false extra or a null intent posts a count of 0.
        if (result.status != 204) {
            val inserted = totalInserted
            if (inserted != 0) {
                AdSettings2.updateState.postValue(UpdateCompleted(inserted))
                return
            }
        }
        if (intent != null) {
            if (!intent.hasExtra("UPDATE_BY_USER")) return
            if (intent.getBooleanExtra("UPDATE_BY_USER", false)) {
                AdSettings2.updateState.postValue(UpdateStatus.UP_TO_DATE)
                return
            }
        }
        AdSettings2.updateState.postValue(UpdateCompleted(0))
    }

    /**
     * Cancellation takes effect at the coroutine's next suspension point, so a database call
     * already running may still finish.
     */
    override fun onDestroy() {
        isRunning = false
        job?.cancel()
        job = null
        super.onDestroy()
    }

    /**
     * Clears the per-run state before the new coroutine starts, so counts from an earlier run
     * never leak into this one.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isRunning = true
        limitHalved = false
        totalInserted = 0
        try{ FirebaseCrashlytics.getInstance().log("SyncDataService onStartCommand") }
        catch(e: Exception){ e.printStackTrace() }


        // FIRST_TIME counts as true when unset, so only the first sync runs with the ongoing
        // notification.
        if(getBooleanPref(this, "FIRST_TIME", true)) {
            val context: Context = applicationContext
            val channelId = "SyncPhotos"
            val pendingIntent = PendingIntent.getActivity(
                this, 0, Intent(
                    this,
                    HomeActivity::class.java
                ), PendingIntent.FLAG_IMMUTABLE
            )
            val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_sync)
                .setContentTitle(getString(R.string.sync_notification_title))
                .setContentText(getString(R.string.sync_notification_text))
                .setOngoing(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setSilent(true)
                .setNumber(0)
                .setColor(ContextCompat.getColor(context, R.color.notColor))

            val manager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from API 26; low importance keeps the ongoing notification from
            // making a sound.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                manager.createNotificationChannel(NotificationChannel(channelId, getString(R.string.sync_notification_title), NotificationManager.IMPORTANCE_LOW))
            }
            val notification = builder.build()
            var serviceType: Int = 0
            // Below API 30 the type stays 0; from API 30 the service declares itself a data sync.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) serviceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            ServiceCompat.startForeground(this, 100, notification, serviceType)
        }

        // Each start command replaces job with a new launch, so onDestroy cancels only the most
        // recent one.
        job = CoroutineScope(Dispatchers.IO).launch {
            UpdateCoroutine(intent)
        }

        // After the process is killed, START_STICKY lets the system restart the service, possibly
        // with a null intent, which handleResult treats as a non-user update.
        return Service.START_STICKY
    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
