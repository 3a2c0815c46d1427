package app.update.config;

import android.content.Context;

import androidx.room.Room;

import com.brasatia.photos.db.PhotosDatabase;

/**
 * The companion of PhotosDatabase: builds the database file once and hands every caller that
 * one instance.
 */
public final class CompanionFactory {

    /**
     * kind told the merged companions apart; 8 is PhotosDatabase's, the only one left.
     */
    public CompanionFactory(int kind, int marker) {
    }

    public final PhotosDatabase getInstance(Context context) {
        PhotosDatabase instance = PhotosDatabase.instance;
        if (instance != null) {
            return instance;
        }
        synchronized (this) {
            if (PhotosDatabase.instance == null) {
                PhotosDatabase.instance = Room.databaseBuilder(context.getApplicationContext(), PhotosDatabase.class, "photos.db").build();
            }
            return PhotosDatabase.instance;
        }
    }
}
