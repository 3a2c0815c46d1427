/*
 * Collects the home view model's state flow into a HomeCollector for the fragment.
 */
package app.photos.ui

import app.tasks.Checks
import com.brasatia.photos.frg.HomeFragment

suspend fun collectHomeState(fragment: HomeFragment) {
    val viewModel = fragment.homeState.value
    Checks.collectFlow(viewModel.state, HomeCollector(fragment))
}
