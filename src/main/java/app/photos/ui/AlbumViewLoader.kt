/*
 * Builds a Room flow of tab albums that hold photos, sorted by ShowOrder, and collects it only
 * while the fragment is at least started.
 */
package app.photos.ui

import androidx.lifecycle.flowWithLifecycle
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.photos.query.PhotoQueryTask
import app.tasks.UpdateTask
import com.brasatia.photos.frg.HomeFragment

// Collects the albums shown on tabs while the fragment is started
suspend fun HomeFragment.AlbumViewLoader() {
    val albumViewDao = database.value.photoDao()
    val albums = if (albumViewDao != null) {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM AlbumView where ShowOnTabs=1 and PhotosCount>0 order by ShowOrder", 0
        )
        // The flow re-runs the query whenever the AlbumView table changes; false means the query
        // is not wrapped in a transaction.
        CoroutinesRoom.createFlow(
            albumViewDao.database, false, arrayOf("AlbumView"), PhotoQueryTask(albumViewDao, query, 11)
        )
    } else {
        null
    }
    albums!!.flowWithLifecycle(lifecycle).collect(UpdateTask(this, 6))
}
