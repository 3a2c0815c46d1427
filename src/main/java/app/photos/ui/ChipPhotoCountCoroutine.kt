/*
 * Counts the photos under one sub album's code with a blocking Room query on the caller's
 * dispatcher, then passes the count to AddChipUpdate on the main thread to update the chip.
 */
package app.photos.ui

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import com.google.android.material.chip.Chip
import com.brasatia.photos.frg.ImagesOfCatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.SubAlbum

suspend fun ChipPhotoCountCoroutine(
    fragment: ImagesOfCatFragment,
    subAlbum: SubAlbum,
    chip: Chip,
) {
    val albumDao = fragment.getDatabase().photoDao()
    // Counts the photos of the sub album straight from the database
    val photoCount: Int? = if (albumDao != null) {
        val query = RoomSQLiteQuery.acquire("SELECT count(ID) FROM PhotoDetails where SubCategory=?", 1)
        query.bindString(1, subAlbum.SubCategoryCode)
        val database = albumDao.database
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = query(database, query, false, null)
        try {
            // No row gives 0, so a null count only means photoDao returned null.
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            // Runs even when reading fails, so the cursor is closed and the pooled query released.
            cursor.close()
            query.release()
        }
    } else {
        null
    }
    withContext(Dispatchers.Main, AddChipUpdate(photoCount, fragment, chip, null) as suspend CoroutineScope.() -> Unit)
}
