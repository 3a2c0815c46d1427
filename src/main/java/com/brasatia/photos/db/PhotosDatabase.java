package com.brasatia.photos.db;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.update.config.CompanionFactory;

import app.photos.query.AlbumDao;

public abstract class PhotosDatabase extends RoomDatabase {
    public static final CompanionFactory companion = new CompanionFactory(8, 0);
    /**
     * The field is volatile so that once an instance is assigned, every thread sees it.
     */
    public static volatile PhotosDatabase instance;

    public abstract AlbumDao photoDao();

    /**
     * The one database every caller shares, built by the companion on first use.
     */
    public static PhotosDatabase getInstance(Context context) {
        return companion.getInstance(context);
    }
}
