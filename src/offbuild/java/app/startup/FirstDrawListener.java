/*
 * Connects a view tree's draw callback to a Firebase Performance app start trace by incrementing
 * the trace's G field. The listener keeps no state of its own.
 */
package app.startup;

import android.view.ViewTreeObserver;

import com.google.firebase.perf.metrics.AppStartTrace;

public final class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
    public final AppStartTrace trace;

    public FirstDrawListener(AppStartTrace trace) {
        this.trace = trace;
    }

    @Override
    public final void onDraw() {
        // Counts each draw pass on the trace.
        trace.G++;
    }
}
