package com.brasatia.photos;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobManagerCreateException;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.brasatia.photos.svc.AppJobCreator;
import com.brasatia.photos.util.AppUtils;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Application instance
 */
public class UILApplication extends Application {
    private static Context appContext;
    public static Hashtable<String, String> stringCache = new Hashtable<String, String>();
    HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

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
     * Synchronized so that concurrent callers do not race on the analytics instance. Advertising
     * id collection is enabled on every call. Static, so the older screens reach it under any
     * Application class.
     */
    synchronized public static Tracker getDefaultTracker(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        Tracker tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableAdvertisingIdCollection(true);
        return tracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This stays in attachBaseContext so it runs before onCreate and before any other
        // component.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.application = this;
        AppUtils.context = getApplicationContext();
        // If the job manager fails to start, the error is logged and the app runs without the
        // job creator.
        try {
            JobManager jobManager = JobManager.create(this);
            AppJobCreator creator = new AppJobCreator();
            jobManager.addJobCreator(creator);
        } catch (JobManagerCreateException e) {
            e.printStackTrace();
        }

        // This runs last, after AppUtils.context has been set above.
        AppUtils.initPrefs(getApplicationContext());

    }
}
