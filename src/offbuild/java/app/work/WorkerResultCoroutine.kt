package app.work

import androidx.work.CoroutineWorker

// Completes the holder's future with the value the worker produces.
class WorkerResultCoroutine(private val future: FutureHolder, private val worker: CoroutineWorker) {
    suspend fun run() {
        // Suspends until the worker supplies its foreground info.
        val result = worker.getForegroundInfo()
        future.completer.set(result)
    }
}
