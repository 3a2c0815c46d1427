package app.photos.ui

import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Flips the favourite flag of the photo and refreshes the UI on the main thread.
 */
suspend fun PhotoOptionsFragment.FavoriteToggleJob(photoDetails: PhotoDetails) {

    // Passes the negated favourite flag with the ID; photoDetails itself is not changed here.
    repository.value.setFavorite(!photoDetails.isFavorite, photoDetails.ID)


    // The UI refresh runs on the main thread only after the repository call returns.
    withContext(Dispatchers.Main) {
        updateFavoriteUi()
    }
}
