/*
 * Tests the photo sync on a plain Application against the photo server. setUp starts the server,
 * points "api_url" at it and resets the shared AdSettings2.updateState to IDLE. firstSync starts
 * SyncDataService and waits until updateState reports UpdateCompleted or UpdateFailed, then
 * returns that event and resets the state to IDLE. Because of that reset, a second call waits for
 * a fresh result instead of reading the previous one. The push tests deliver a message straight to
 * PhotosFMS, and the update test waits for the "DownloadUpdate" work to finish. row reads the
 * first row of a query as strings for the assertions.
 */
package com.brasatia.photos.wrk

import ads.AdSettings2
import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.imaging.ErrorType
import app.update.UpdateCompleted
import app.update.UpdateEvent
import app.update.UpdateFailed
import app.update.UpdateStatus
import com.brasatia.photos.db.PhotosDatabase
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import photoserver.PhotoServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoSyncTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: PhotoServer

    @Before
    fun setUp() {
        server = PhotoServer().start()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("api_url", server.baseUrl()).commit()
        // updateState is static and outlives a test. Without this reset, a finished state left by
        // an earlier test would end await at once.
        AdSettings2.updateState.value = UpdateStatus.IDLE
    }

    @After
    fun tearDown() {
        server.stop()
        PhotosDatabase.instance?.close()
        PhotosDatabase.instance = null
    }

    @Test
    fun firstSyncFillsAlbumsSubAlbumsTrendsAndPhotos() {
        // The number in the event is the count of photos stored by the sync.
        assertEquals(UpdateCompleted(36), firstSync())
        // After a first sync, every photo is new: there are 36 photos and the IsNew sum is 36.
        assertEquals(listOf("36", "36"), row("SELECT COUNT(*), SUM(IsNew) FROM Photo"))
        assertEquals(listOf("sea waves blue", "nature", "sea", "/u/1.png", "/t/1.png"), row("SELECT Tags, Category, SubCategory, Link, Thumb FROM Photo WHERE ID=1"))
        // The four albums, in ShowOrder. Their PhotosCount values add up to the 36 stored photos.
        assertEquals(listOf("Nature,City,Animals,Food", "36"), row("SELECT GROUP_CONCAT(Name), SUM(PhotosCount) FROM (SELECT * FROM AlbumView ORDER BY ShowOrder)"))
        assertEquals(listOf("8", "Forest"), row("SELECT COUNT(*), (SELECT Name FROM SubAlbum WHERE Id=2) FROM SubAlbum"))
        assertEquals(listOf("sunset,beach,cat,night,coffee"), row("SELECT GROUP_CONCAT(Title) FROM SearchTrendModel"))
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FIRST_TIME", true))
    }

    @Test
    fun pushMessageUpdatesWithTheServersNewChangedAndDroppedPhotos() {
        firstSync()
        val added = server.catalogue.addPhoto("city", "night", "night market lights", "12.png")
        server.catalogue.changePhoto(3, "sea storm")
        server.catalogue.removePhoto(5)
        // the worker updates only while the app is in the background
        shadowOf(context.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val configuration = Configuration.Builder().build()
        // This installs a WorkManager built from a default configuration, so
        // WorkManager.getInstance returns it and work runs on its executor threads while await
        // polls.
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))

        Robolectric.buildService(PhotosFMS::class.java).create().get()
            .onMessageReceived(RemoteMessage("server", mapOf("action" to "ACTION_UPDATE", "title" to "New photos", "text" to "See what is new")))

        // This finds the unique work "DownloadUpdate"; single() fails unless exactly one item of
        // work exists.
        val update = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("DownloadUpdate").get().single() }
        await { update().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, update().state)
        // One photo was added and one dropped, so 36 + 1 − 1 = 36 photos remain. The IsNew sum of
        // 1 shows that only the added photo is new after the update.
        assertEquals(listOf("36", "1"), row("SELECT COUNT(*), SUM(IsNew) FROM Photo"))
        assertEquals(listOf("1", "night market lights"), row("SELECT IsNew, Tags FROM Photo WHERE ID=${added.id}"))
        assertEquals(listOf("sea storm"), row("SELECT Tags FROM Photo WHERE ID=3"))
        assertEquals(listOf("0"), row("SELECT COUNT(*) FROM Photo WHERE ID=5"))
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(0)
        assertEquals("New photos", shadowOf(notification).contentTitle)
    }

    @Test
    fun aLaterSyncAppliesTheServersChangedPhotos() {
        firstSync()
        server.catalogue.addPhoto("city", "night", "night market lights", "12.png")
        server.catalogue.changePhoto(3, "sea storm")

        // The same helper runs a second sync, because it only starts the service. This sync counts
        // just the one added photo, and it still applies the changed tags.
        assertEquals(UpdateCompleted(1), firstSync())
        assertEquals(listOf("sea storm"), row("SELECT Tags FROM Photo WHERE ID=3"))
    }

    @Test
    fun pushMessageShowsTheNotificationItNames() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.buildService(PhotosFMS::class.java).create().get()
            .onMessageReceived(RemoteMessage("server", mapOf("action" to "ACTION_SHOW_NEW", "title" to "New photos", "text" to "20 new photos")))

        // The ACTION_SHOW_NEW notification is posted with id 5. Its content intent carries the
        // same action back to the app.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(5)
        assertEquals("20 new photos", shadowOf(notification).contentText)
        assertEquals("ACTION_SHOW_NEW", shadowOf(notification.contentIntent).savedIntent.action)
    }

    @Test
    fun unreachableServerReportsTheFailedFirstSync() {
        val stopped = PhotoServer().start()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("api_url", stopped.baseUrl()).commit()
        // The server is started and then stopped, which gives a URL that no server listens on.
        stopped.stop()

        // A first sync that cannot reach the server reports SETUP_ERROR and stores no photos.
        assertEquals(UpdateFailed(ErrorType.SETUP_ERROR), firstSync())
        assertEquals(listOf("0"), row("SELECT COUNT(*) FROM Photo"))
        assertEquals(true, PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FIRST_TIME", true))
    }

    /** Starts the sync as HomeActivity does on a first run and waits for the result it reports. */
    private fun firstSync(): UpdateEvent {
        val intent = Intent(context, SyncDataService::class.java).putExtra("UPDATE_BY_USER", false)
        // This calls onStartCommand with flags 0 and start id 1, after create has run onCreate.
        Robolectric.buildService(SyncDataService::class.java, intent).create().startCommand(0, 1)
        await { AdSettings2.updateState.value.let { it is UpdateCompleted || it is UpdateFailed } }
        // The state is reset to IDLE, so the next call waits for its own result.
        return AdSettings2.updateState.value!!.also { AdSettings2.updateState.value = UpdateStatus.IDLE }
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        // The condition is checked before each pass. Sleeping lets the sync's own threads run, and
        // idling the main looper runs whatever they posted there.
        while (!done()) {
            if (System.currentTimeMillis() > deadline) fail("timed out")
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * This reads the first row as strings: SQLite gives numbers as text, so COUNT gives "36", and
     * a NULL column gives null.
     */
    private fun row(sql: String): List<String?> =
        PhotosDatabase.getInstance(context).openHelper.readableDatabase.query(sql).use { cursor ->
            cursor.moveToFirst()
            (0 until cursor.columnCount).map { cursor.getString(it) }
        }
}
