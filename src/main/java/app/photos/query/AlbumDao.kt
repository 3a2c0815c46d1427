package app.photos.query

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.withTransaction
import app.model.Album
import app.model.AlbumData
import app.model.Photo
import app.model.SearchTrendModel
import app.model.SubAlbum
import com.brasatia.photos.data.AlbumView
import com.brasatia.photos.data.PhotoDetails
import com.brasatia.photos.db.PhotosDatabase
import java.util.concurrent.Callable

/**
 * The one DAO of PhotosDatabase: the DAO and its Room implementation in one class, built from the
 * statements and tasks beside it. Every operation suspends and runs on Room's executors.
 */
class AlbumDao(@JvmField val database: PhotosDatabase) {
    // Photo rows: insertPhotos skips the ones already stored, updatePhotos upserts.
    @JvmField val listInsertAdapter = EntityInsertStatements(database, 5)
    @JvmField val listWriteAdapter = EntityUpsertionAdapter<Any?>(EntityInsertStatements(database, 4), EntityUpdateStatements(database, 4))
    @JvmField val likedInsertAdapter = EntityInsertStatements(database, 7)
    @JvmField val seenWindowStatement = PhotoUpdateStatement(database, 0)
    // Clears the new flag from the given id up.
    @JvmField val clearNewFromIdStatement = PhotoUpdateStatement(database, 4)
    @JvmField val setFlagStatement = PhotoUpdateStatement(database, 11)
    private val subAlbumWriter = EntityUpsertionAdapter<Any?>(EntityInsertStatements(database, 0), EntityUpdateStatements(database, 0))
    private val albumWriter = EntityUpsertionAdapter<Any?>(EntityInsertStatements(database, 2), EntityUpdateStatements(database, 2))
    private val albumDataWriter = EntityUpsertionAdapter<Any?>(EntityInsertStatements(database, 3), EntityUpdateStatements(database, 3))
    private val trendInsertAdapter = EntityInsertStatements(database, 1)
    private val photoDeleteAdapter = EntityUpdateStatements(database, 5)
    private val countPhotosStatement = PhotoUpdateStatement(database, 1)
    private val countNewPhotosStatement = PhotoUpdateStatement(database, 2)
    private val clearNewStatement = PhotoUpdateStatement(database, 3)
    private val deleteTrendsStatement = PhotoUpdateStatement(database, 8)
    private val deletePhotosStatement = PhotoUpdateStatement(database, 9)
    private val deleteRemoteKeysStatement = PhotoUpdateStatement(database, 10)
    private val rebuildIndexStatement = PhotoUpdateStatement(database, 6)

    suspend fun insertPhotos(photos: List<Photo>) {
        CoroutinesRoom.execute(database, true, BulkWriteTask(this, photos, 0))
    }

    suspend fun updatePhotos(photos: List<Photo>) {
        CoroutinesRoom.execute(database, true, BulkWriteTask(this, photos, 1))
    }

    /** The highest photo id stored, or null when there is none: where the next sync starts. */
    suspend fun getLastPhotoId(): Int? = queryId("SELECT MAX(ID) FROM Photo")

    /** The highest id of the photos that are no longer new, or null when there is none. */
    suspend fun getLatestId(): Int? = queryId("SELECT MAX(ID) FROM Photo WHERE IsNew=0")

    /** Clears the new flag of every photo from [id] up. */
    suspend fun updateFromId(id: Int) {
        CoroutinesRoom.execute(database, true, ClearNewFromIdTask(this, id))
    }

    /** Clears the new flag of every photo. */
    suspend fun resetAll() = write { clearNewStatement.run() }

    suspend fun deletePhotos(ids: List<Int>) = write {
        val statement = database.compileStatement("DELETE FROM Photo WHERE ID IN (" + ids.joinToString(",") { "?" } + ")")
        ids.forEachIndexed { index, id -> statement.bindLong(index + 1, id.toLong()) }
        statement.executeUpdateDelete()
    }

    suspend fun delete(details: PhotoDetails) = write { photoDeleteAdapter.handle(details) }

    suspend fun deleteTrends() = write { deleteTrendsStatement.run() }

    /** Refills the search index PhotoFts from the photos' tags. */
    suspend fun rebuildSearchIndex() = write { rebuildIndexStatement.run() }

    suspend fun insertTrends(trends: List<SearchTrendModel>) = write { trendInsertAdapter.insert(trends) }

    suspend fun insertSubAlbums(subAlbums: List<SubAlbum>) = write { subAlbumWriter.upsert(subAlbums) }

    /** Writes the albums, then counts each album's photos and new photos from the Photo table. */
    suspend fun replaceAlbums(albumData: List<AlbumData>, albums: List<Album>) = write {
        albumDataWriter.upsert(albumData)
        albumWriter.upsert(albums)
        countPhotosStatement.run()
        countNewPhotosStatement.run()
    }

    /** Drops the stored photos and their paging keys. */
    suspend fun clearCache() = write {
        deletePhotosStatement.run()
        deleteRemoteKeysStatement.run()
    }

    suspend fun getAlbumById(id: String): AlbumView? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM AlbumView where ID=?", 1)
        query.bindString(1, id)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), PhotoQueryTask(this, query, 12)) as AlbumView?
    }

    private suspend fun write(block: suspend () -> Unit) = database.withTransaction(block)

    private suspend fun queryId(sql: String): Int? = CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
        database.query(sql, null).use { if (it.moveToFirst() && !it.isNull(0)) it.getInt(0) else null }
    })

    private fun SharedSQLiteStatement.run() {
        val statement = acquire()
        try {
            statement.executeUpdateDelete()
        } finally {
            release(statement)
        }
    }
}
