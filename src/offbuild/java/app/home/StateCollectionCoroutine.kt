/*
 * Passes every value from the purchase view model's state flow to one UpdateTask, suspending for
 * as long as collection lasts.
 */
package app.home

import app.tasks.UpdateTask
import com.brasatia.photos.HomeActivity

private suspend fun stateCollectionCoroutine(homeActivity: HomeActivity) {
    homeActivity.purchaseViewModel.value.stateFlow.collect(UpdateTask(homeActivity, 3))
}
