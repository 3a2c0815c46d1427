package com.brasatia.photos.db;

import android.content.Context;

import e2.ChangeTracker;
import e2.DatabaseConfiguration;
import e2.OpenHelperDelegate;

import h8.Checks;

import i2.HelperConfiguration;
import i2.SqliteHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.work.db.DatabaseDelegate;

import app.photos.query.AlbumDao;

public final class PhotosDatabase_Impl extends PhotosDatabase {
    public volatile AlbumDao photoDao;

    @Override
    public final SqliteHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two strings and the numbers 2 and 1 are passed to the delegate unchanged.
        OpenHelperDelegate openHelperDelegate = new OpenHelperDelegate(configuration, new DatabaseDelegate(this, 2, 1), "30156288ad270e67bc04bf6653c5920d", "c37b8d0dfbe74a9b7b2fe10a2f8a3a65");
        Context context = configuration.context;
        Checks.checkNotNullParameter(context, "context");
        return configuration.helperFactory.create(new HelperConfiguration(context, configuration.name, openHelperDelegate, false, false));
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap linkedHashMap) {
        return new ArrayList();
    }

    @Override
    public final Set getAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getTypeConverters() {
        HashMap hashMap = new HashMap();
        // AlbumDao maps to an empty list, so it has no type converters.
        hashMap.put(AlbumDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final ChangeTracker createChangeTracker() {
        HashMap hashMap = new HashMap(1);
        hashMap.put("PhotoFts", "Photo");
        // Each view name is paired with the set of tables listed for it: photodetails with Photo
        // and Album, and albumview with Album and AlbumData.
        HashMap hashMap2 = new HashMap(2);
        HashSet photoDetailsTables = new HashSet(2);
        photoDetailsTables.add("Photo");
        photoDetailsTables.add("Album");
        hashMap2.put("photodetails", photoDetailsTables);
        HashSet albumViewTables = new HashSet(2);
        albumViewTables.add("Album");
        albumViewTables.add("AlbumData");
        hashMap2.put("albumview", albumViewTables);
        // This is the complete list of tables handed to the tracker. A new table must be added
        // here as well.
        return new ChangeTracker(this, hashMap, hashMap2, "Photo", "PhotoRemoteKey", "Album", "AlbumData", "SubAlbum", "SearchTrendModel", "PhotoFts", "LikedModel");
    }

    @Override
    public final AlbumDao photoDao() {
        AlbumDao photoDao;
        // The unlocked read returns quickly once the DAO exists. The second check under the lock
        // ensures only one AlbumDao is ever built. This relies on the field being volatile.
        if (this.photoDao != null) {
            return this.photoDao;
        } else {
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
