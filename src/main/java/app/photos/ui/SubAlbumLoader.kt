/*
 * Loads the current category's sub-albums whose Orders is above zero, ordered by id, and passes
 * them to the fragment's ChipsBuilder on the main dispatcher.
 */
package app.photos.ui

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.model.SubAlbum
import com.google.android.material.chip.Chip
import com.brasatia.photos.frg.ImagesOfCatFragment
import app.photos.query.PhotoQueryTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSubAlbums(fragment: ImagesOfCatFragment, chip: Chip) {
    // Failures while loading are swallowed
    runCatching {
        val dao = fragment.getDatabase().photoDao()
        // With no DAO the result stays null, and ChipsBuilder is still called with null.
        val result = if (dao == null) {
            null
        } else {
            val id = fragment.category.cat.ID
            val query = RoomSQLiteQuery.acquire("SELECT * FROM SubAlbum where CategoryCode= ? and Orders > 0 order by id", 1)
            // The query's single placeholder takes the category's ID, matching the argument count
            // of 1 given to acquire.
            query.bindString(1, id)
            val signal = CancellationSignal()
            CoroutinesRoom.execute(dao.database, false, signal, PhotoQueryTask(dao, query, 1))
        }
        withContext(Dispatchers.Main) {
            @Suppress("UNCHECKED_CAST")
            fragment.ChipsBuilder(chip, result as List<SubAlbum>?)
        }
    }
}
