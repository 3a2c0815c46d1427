package app.photos.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Stores an album's seen window: the ids of the first and last photos seen in it.
 */
public final class UpdateSeenWindowTask implements Callable {
    public final String albumId;
    public final AlbumDao owner;
    public final int firstId;
    public final int secondId;

    public UpdateSeenWindowTask(AlbumDao albumDao, int firstId, int secondId, String albumId) {
        this.owner = albumDao;
        this.firstId = firstId;
        this.secondId = secondId;
        this.albumId = albumId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AlbumDao albumDao = this.owner;
        SharedSQLiteStatement sharedSqliteStatement = albumDao.seenWindowStatement;
        RoomDatabase database = albumDao.database;
        SupportSQLiteStatement statement = sharedSqliteStatement.acquire();
        // Positions 1, 2 and 3 take firstId, secondId and albumId, in that order. They must match
        // the placeholder order in the shared statement's SQL.
        statement.bindLong(1, this.firstId);
        statement.bindLong(2, this.secondId);
        statement.bindString(3, this.albumId);
        // The transaction is marked successful only after the update returns normally, it always
        // ends once begun, and release() returns the statement in every case.
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            sharedSqliteStatement.release(statement);
        }
        return Unit.INSTANCE;
    }
}
