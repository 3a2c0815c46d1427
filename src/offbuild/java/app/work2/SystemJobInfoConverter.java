/*
 * Builds, once per instance, a ComponentName pointing at SystemJobService and keeps it with the
 * given WorkEnvironment. The component is created from the application context rather than the
 * passed context. TAG comes from WorkLogger.makeTag.
 */
package app.work2;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import app.work.WorkEnvironment;
import app.work.WorkLogger;

public final class SystemJobInfoConverter {
    public final WorkEnvironment workManager;
    public final ComponentName componentName;

    public static final String TAG = WorkLogger.makeTag("SystemJobInfoConverter");

    public SystemJobInfoConverter(Context context, WorkEnvironment workManager) {
        this.workManager = workManager;
        componentName = new ComponentName(context.getApplicationContext(), SystemJobService.class);
    }
}
