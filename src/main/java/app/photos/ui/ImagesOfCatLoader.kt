package app.photos.ui

import androidx.room.CoroutinesRoom
import app.photos.query.UpdateNameTask
import com.brasatia.photos.frg.ImagesOfCatFragment

/**
 * Runs the update of the current album's photos in the database; the result is null
 * when there is no photo DAO.
 */
suspend fun ImagesOfCatFragment.ImagesOfCatLoader(lastUpdatedDate: Int, lastUploadDate: Int): Result<Unit?> {
    // Exceptions come back as a failed Result instead of being thrown. A missing DAO gives a
    // success holding null.
    return runCatching {
        val photoDao = getDatabase().photoDao() ?: return@runCatching null

        val updateTask = UpdateNameTask(
            photoDao,
            lastUpdatedDate,
            lastUploadDate,
            category.cat.ID
        )
        CoroutinesRoom.execute(photoDao.database, true, updateTask) as Unit?
    }
}
