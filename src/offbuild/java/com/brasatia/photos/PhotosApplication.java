package com.brasatia.photos;

import a6.AppInitializer;

import android.app.Application;

import h8.CollectionUtil;

public final class PhotosApplication extends Application {
    public PhotosApplication() {
        // This runs in the constructor, so it happens before onCreate.
        AppInitializer.install(CollectionUtil.create());
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
