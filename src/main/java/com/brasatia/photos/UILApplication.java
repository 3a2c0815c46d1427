package com.brasatia.photos;

import android.app.Application;
import android.content.Context;

import com.evernote.android.job.i;
import com.evernote.android.job.j;
import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.g;
import com.brasatia.photos.svc.JobListener;
import com.brasatia.photos.util.AppUtils;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Application instance
 */
public class UILApplication extends Application {
    private static Context appContext;
    public static Hashtable<String, String> stringCache = new Hashtable<String, String>();
    HashMap<TrackerId, g> trackers = new HashMap<TrackerId, g>();

    /**
     * The constructor runs before onCreate, so AppUtils.application is set before any component
     * starts.
     */
    public UILApplication() {
	    appContext = this;
        AppUtils.application = this;

    }

    public enum TrackerId {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    /**
     * Synchronized so that concurrent callers do not race on the analytics instance. Field a is
     * set on every call.
     */
    synchronized public g getDefaultTracker() {
        c analytics = c.a(this);
        g t = analytics.b();
        t.a = true;
        return t;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This stays in attachBaseContext so it runs before onCreate and before any other
        // component.
        android.support.e.a_2.a(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.application = this;
        AppUtils.context = getApplicationContext();
        // If the job manager fails to start, the error is logged and the app runs without the
        // listener.
        try {
            i jobManager = i.a(this);
            JobListener listener = new JobListener();
            jobManager.b.a.add(listener);
        } catch (j e) {
            e.printStackTrace();
        }

        // This runs last, after AppUtils.context has been set above.
        AppUtils.initPrefs(getApplicationContext());

    }
}
