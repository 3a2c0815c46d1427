/*
 * Runs the owner's shared flag statement for one item inside a transaction. It binds the flag as 1
 * or 0 at position 1 and the item id at position 2, executes the update, and returns Unit.
 */
package app.photos.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class SetFlagTask implements Callable {
    public final AlbumDao owner;
    public final boolean flag;
    public final int itemId;

    public SetFlagTask(AlbumDao albumDao, boolean flag, int itemId) {
        this.owner = albumDao;
        this.flag = flag;
        this.itemId = itemId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AlbumDao albumDao = this.owner;
        SharedSQLiteStatement sharedSqliteStatement = albumDao.setFlagStatement;
        RoomDatabase database = albumDao.database;
        SupportSQLiteStatement statement = sharedSqliteStatement.acquire();
        // True binds 1 and false binds 0, so flag=true with itemId=42 binds (1, 42).
        statement.bindLong(1, this.flag ? 1L : 0L);
        statement.bindLong(2, this.itemId);
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // In the outer finally, so the statement is handed back through release() even when
            // the transaction or the update throws.
            sharedSqliteStatement.release(statement);
        }
        return Unit.INSTANCE;
    }
}
