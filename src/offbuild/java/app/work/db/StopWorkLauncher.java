/*
 * Stops a unit of work by building a StopWorkTask for the given token and reason and handing it to
 * the background executor.
 */
package app.work.db;

import tasks.BackgroundExecutor;
import tasks.DefaultBackgroundExecutor;

import kotlin.jvm.internal.Intrinsics;

import workutils.StopWorkTask;

public final class StopWorkLauncher {
    public final WorkProcessor processor;
    public final BackgroundExecutor taskExecutor;

    public StopWorkLauncher(WorkProcessor processor, BackgroundExecutor workTaskExecutor) {
        Intrinsics.checkNotNullParameter(processor, "processor");
        Intrinsics.checkNotNullParameter(workTaskExecutor, "workTaskExecutor");
        this.processor = processor;
        this.taskExecutor = workTaskExecutor;
    }

    /**
     * The token identifies the work, and reason is passed through unchanged to the task.
     */
    public final void stopWork(WorkToken workSpecId, int reason) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        // The cast on the next line requires taskExecutor to be a DefaultBackgroundExecutor at
        // runtime despite its wider declared type; any other implementation throws
        // ClassCastException.
        StopWorkTask stopWorkRunnable = new StopWorkTask(this.processor, workSpecId, false, reason);
        ((DefaultBackgroundExecutor) this.taskExecutor).execute(stopWorkRunnable);
    }
}
