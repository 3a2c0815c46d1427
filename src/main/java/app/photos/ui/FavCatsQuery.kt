/*
 * Observes favourite photo counts per album from Room and passes each result to an UpdateTask
 * while the fragment is started.
 */
package app.photos.ui

import androidx.lifecycle.flowWithLifecycle
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.tasks.UpdateTask
import app.photos.query.PhotoQueryTask
import com.brasatia.photos.db.PhotosDatabase
import com.brasatia.photos.frg.FavCatsFragment

/**
 * Observes the albums that contain favourite photos while the fragment is started.
 */
suspend fun FavCatsFragment.FavCatsQuery() {
    val db = database.value as PhotosDatabase
    val dao = db.photoDao() ?: return

    // The inner join and filter drop albums with no favourite photo; each other album gives one
    // row with its favourite count as Total and 0 as Order.
    val query = " SELECT Album.ID as ID, Album.NAME as NAME, COUNT(Photo.ID) as Total, 0 as 'Order' FROM  Album INNER JOIN Photo ON Album.ID = Photo.Category where (Photo.IsFavorite = 1) GROUP BY Album.NAME, Album.ID ORDER BY Album.ID"
    val flow = CoroutinesRoom.createFlow(
        dao.database, false, arrayOf("Album", "Photo"),
        PhotoQueryTask(dao, RoomSQLiteQuery.acquire(query, 0), 13)
    )
    flow.flowWithLifecycle(lifecycle)
        .collect(UpdateTask(this, 4))
}
