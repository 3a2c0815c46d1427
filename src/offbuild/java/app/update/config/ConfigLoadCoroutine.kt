/*
 * Collects the repository flow, building an UpdateTask from each resource's loading flag.
 */
package app.update.config

import app.tasks.UpdateTask
import app.update.UpdateRepository

suspend fun UpdateRepository.ConfigLoadCoroutine() {
    flow.collect { resource -> UpdateTask<Unit>(loading = resource.isLoading)
    }
}
