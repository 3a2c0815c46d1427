package app.photos.tasks;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import app.model.LikedModel;
import app.photos.query.AlbumDao;

import kotlin.Unit;

/**
 * Queues a liked photo for upload: inserts its LikedModel row, or keeps the row already there.
 */
public final class UpdateLikedTask implements Callable {
    public final AlbumDao owner;
    public final LikedModel liked;

    // kind told the merged tasks apart; 11 is this one, the only one left.
    public UpdateLikedTask(AlbumDao albumDao, LikedModel liked, int kind) {
        this.owner = albumDao;
        this.liked = liked;
    }

    @Override
    public final Object call() {
        RoomDatabase database = this.owner.database;
        database.beginTransaction();
        try {
            this.owner.likedInsertAdapter.insert(this.liked);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
