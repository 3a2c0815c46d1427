package app.photos.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Clears the new flag of every photo whose id is itemId or higher.
 */
public final class ClearNewFromIdTask implements Callable {
    public final AlbumDao owner;
    public final int itemId;

    public ClearNewFromIdTask(AlbumDao albumDao, int itemId) {
        this.owner = albumDao;
        this.itemId = itemId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AlbumDao albumDao = this.owner;
        SharedSQLiteStatement sharedSqliteStatement = albumDao.clearNewFromIdStatement;
        RoomDatabase database = albumDao.database;
        SupportSQLiteStatement statement = sharedSqliteStatement.acquire();
        // itemId is the only parameter. It is bound before the try.
        statement.bindLong(1, this.itemId);
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // Runs even if the transaction or the update throws, so the statement is always handed back.
            sharedSqliteStatement.release(statement);
        }
        return Unit.INSTANCE;
    }
}
