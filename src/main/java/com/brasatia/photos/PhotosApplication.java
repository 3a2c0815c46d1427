/*
 * Application subclass whose onCreate only runs the framework's default startup.
 */
package com.brasatia.photos;

import android.app.Application;

public final class PhotosApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
