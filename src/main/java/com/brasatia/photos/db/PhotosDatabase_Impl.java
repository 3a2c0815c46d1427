/*
 * Room's concrete database behind PhotosDatabase. It builds the SQLite open helper around a
 * DatabaseDelegate, declares no auto-migrations or required converters, and tracks changes across
 * eight tables and two views. It can empty seven tables in one transaction and hands out one
 * lazily built AlbumDao; onOpen must run before the tracker can watch any table.
 */
package com.brasatia.photos.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.work.db.DatabaseDelegate;

import app.photos.query.AlbumDao;

public final class PhotosDatabase_Impl extends PhotosDatabase {
    /**
     * Volatile so that a thread reading it outside the lock in photoDao() sees a fully built DAO.
     */
    public volatile AlbumDao photoDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper wraps the delegate; its two strings are the identity and legacy schema
        // hashes compared with the hash stored in an existing file.
        RoomOpenHelper openHelperDelegate = new RoomOpenHelper(configuration, new DatabaseDelegate(this, 2, 1), "30156288ad270e67bc04bf6653c5920d", "c37b8d0dfbe74a9b7b2fe10a2f8a3a65");
        Context context = configuration.context;
        Intrinsics.checkNotNullParameter(context, "context");
        return configuration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, configuration.name, openHelperDelegate, false, false));
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap typeConverters = new HashMap();
        // AlbumDao maps to an empty list, so Room requires no type converter instances for it.
        typeConverters.put(AlbumDao.class, Collections.emptyList());
        return typeConverters;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTables = new HashMap(1);
        // Ties the full-text table PhotoFts to its content table Photo, so observers of PhotoFts
        // are also tied to writes on Photo.
        shadowTables.put("PhotoFts", "Photo");
        HashMap viewTables = new HashMap(2);
        HashSet photoDetailsTables = new HashSet(2);
        photoDetailsTables.add("Photo");
        photoDetailsTables.add("Album");
        // Each view maps to the tables it reads, so an observer of photodetails is notified when
        // Photo or Album changes.
        viewTables.put("photodetails", photoDetailsTables);
        HashSet albumViewTables = new HashSet(2);
        albumViewTables.add("Album");
        albumViewTables.add("AlbumData");
        viewTables.put("albumview", albumViewTables);
        return new InvalidationTracker(this, shadowTables, viewTables, "Photo", "PhotoRemoteKey", "Album", "AlbumData", "SubAlbum", "SearchTrendModel", "PhotoFts", "LikedModel");
    }

    @Override
    public final void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            // All seven deletes share one transaction, so an exception before
            // setTransactionSuccessful rolls every delete back when endTransaction runs.
            for (String table : new String[]{"Photo", "PhotoRemoteKey", "Album", "AlbumData", "SubAlbum", "SearchTrendModel", "LikedModel"}) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * Called by the delegate when the file is open: keeps it and starts the invalidation tracker.
     */
    public final void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    public final AlbumDao photoDao() {
        AlbumDao photoDao;
        if (this.photoDao != null) {
            return this.photoDao;
        } else {
            // The lock is taken only while the field is null, and the second check inside it stops
            // two threads from each building a DAO.
            synchronized (this) {
                if (this.photoDao == null) {
                    this.photoDao = new AlbumDao(this);
                }
                photoDao = this.photoDao;
            }
            return photoDao;
        }
    }
}
