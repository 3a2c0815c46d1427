package com.brasatia.photos.db;

import app.update.config.CompanionFactory;

import e2.VersionRange;

import app.photos.query.AlbumDao;

public abstract class PhotosDatabase extends VersionRange {
    public static final CompanionFactory companion = new CompanionFactory(8, 0);
    /**
     * The field is volatile so that once an instance is assigned, every thread sees it.
     */
    public static volatile PhotosDatabase instance;

    public abstract AlbumDao photoDao();
}
