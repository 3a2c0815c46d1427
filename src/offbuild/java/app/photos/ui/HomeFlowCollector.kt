/*
 * Keeps collecting the view model's photos and does nothing with each emission.
 */
package app.photos.ui

import com.brasatia.photos.frg.HomeFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun HomeFragment.HomeFlowCollector() {
    val viewModel = this.viewModel
    viewModel.photos.collectLatest {

    }
}
