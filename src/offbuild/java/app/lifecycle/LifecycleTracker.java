/*
 * Takes an o7.h_2, builds a DelayedRunner from it, then passes the application from its context to
 * c_2.b and registers an ActivityLifecycleListener that points back at this tracker.
 */
package app.lifecycle;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.api.internal.c_2;

public final class LifecycleTracker {
    public final DelayedRunner delayedRunner;

    public LifecycleTracker(o7.h_2 firebaseApp) {
        firebaseApp.a();
        // Assigned before the listener is registered, since that listener reads
        // tracker.delayedRunner when its callback fires.
        this.delayedRunner = new DelayedRunner(firebaseApp);

        Context context = firebaseApp.a;
        Application application = (Application) context.getApplicationContext();
        c_2.b(application);
        c_2.e.a(new ActivityLifecycleListener(this));
    }
}
