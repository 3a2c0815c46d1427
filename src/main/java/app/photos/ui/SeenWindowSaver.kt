package app.photos.ui

import androidx.room.CoroutinesRoom
import app.photos.query.UpdateSeenWindowTask
import com.brasatia.photos.frg.ImagesOfCatFragment

/**
 * Stores the current album's seen window (the first and last photo ids seen) in the database; the
 * result is null when there is no photo DAO.
 */
suspend fun ImagesOfCatFragment.saveSeenWindow(firstSeen: Int, lastSeen: Int): Result<Unit?> {
    // Exceptions come back as a failed Result instead of being thrown. A missing DAO gives a
    // success holding null.
    return runCatching {
        val photoDao = getDatabase().photoDao() ?: return@runCatching null

        val updateTask = UpdateSeenWindowTask(
            photoDao,
            firstSeen,
            lastSeen,
            category.cat.ID
        )
        CoroutinesRoom.execute(photoDao.database, true, updateTask) as Unit?
    }
}
