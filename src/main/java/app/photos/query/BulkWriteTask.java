package app.photos.query;

import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes the whole list in one transaction; kind 0 uses the insert adapter, every other kind uses
 * the write (upsert) adapter.
 */
public final class BulkWriteTask implements Callable {
    public final int kind;
    public final AlbumDao owner;
    public final List items;

    public BulkWriteTask(AlbumDao albumDao, List items, int kind) {
        this.kind = kind;
        this.owner = albumDao;
        this.items = items;
    }

    public final Unit execute() {
        AlbumDao albumDao = this.owner;
        switch (this.kind) {
            case 0:
                {
                    RoomDatabase database = albumDao.database;
                    // beginTransaction runs before the try, so endTransaction runs only once it
                    // has returned. The transaction is marked successful only if the adapter call
                    // returns normally, and endTransaction runs in either case.
                    database.beginTransaction();
                    try {
                        albumDao.listInsertAdapter.insert(this.items);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    RoomDatabase database = albumDao.database;
                    database.beginTransaction();
                    try {
                        albumDao.listWriteAdapter.upsert(this.items);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Both branches call execute(), which switches on kind itself; the result is always Unit.
        switch (this.kind) {
            case 0:
                execute();
                break;
            default:
                execute();
                break;
        }
        return Unit.INSTANCE;
    }
}
