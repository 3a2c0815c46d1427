package app.work

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker

// Runs the worker and completes its future with the result or the failure.
class WorkerRunCoroutine(private val worker: CoroutineWorker) {
    suspend fun run() {
        try {
            val result: ListenableWorker.Result = worker.doWork()
            worker.future.set(result)
        } catch (e: Throwable) {
            worker.future.setException(e)
        }
    }
}
