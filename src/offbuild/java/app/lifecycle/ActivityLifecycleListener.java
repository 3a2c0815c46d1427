/*
 * Callback for b_2 that LifecycleTracker registers; when a(true) arrives it removes the
 * DelayedRunner task pending on that runner's handler, and a(false) does nothing.
 */
package app.lifecycle;

import com.google.android.gms.common.api.internal.b_2;

public final class ActivityLifecycleListener implements b_2 {
    public final LifecycleTracker tracker;

    public ActivityLifecycleListener(LifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void a(boolean isForeground) {
        if (isForeground) {
            // Drop the task still waiting on the runner's handler.
            DelayedRunner runner = tracker.delayedRunner;
            runner.handler.removeCallbacks(runner.task);
        }
    }
}
