/*
 * Passes each UI state from the details view model to handleUiState while the fragment is started.
 */
package app.photos.ui

import androidx.lifecycle.flowWithLifecycle
import com.brasatia.photos.frg.NewImagesFragment

suspend fun NewImagesFragment.NewImagesCollector() {
    getDetailsViewModel()
        .uiState
        .flowWithLifecycle(lifecycle)
        .collect {

            handleUiState(it)
        }
}
