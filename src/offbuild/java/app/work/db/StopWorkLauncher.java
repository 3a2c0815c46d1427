package app.work.db;

import tasks.BackgroundExecutor;
import tasks.DefaultBackgroundExecutor;

import util.Checks;

import workutils.StopWorkTask;

public final class StopWorkLauncher {
    public final WorkProcessor processor;
    public final BackgroundExecutor taskExecutor;

    public StopWorkLauncher(WorkProcessor processor, BackgroundExecutor workTaskExecutor) {
        Checks.requireParameter(processor, "processor");
        Checks.requireParameter(workTaskExecutor, "workTaskExecutor");
        this.processor = processor;
        this.taskExecutor = workTaskExecutor;
    }

    /**
     * The stop runs on the task executor, not the caller's thread. The third argument is always
     * false, and reason is passed through unchanged.
     */
    public final void stopWork(WorkToken workSpecId, int reason) {
        Checks.requireParameter(workSpecId, "workSpecId");
        // taskExecutor must be a DefaultBackgroundExecutor here, or the cast throws.
        StopWorkTask stopWorkRunnable = new StopWorkTask(this.processor, workSpecId, false, reason);
        ((DefaultBackgroundExecutor) this.taskExecutor).execute(stopWorkRunnable);
    }
}
