package app.photos.ui

import app.photos.data.PhotoRepository
import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Flips the favourite flag of the photo and refreshes the UI on the main thread.
 */
suspend fun PhotoOptionsFragment.FavoriteToggleJob(photoDetails: PhotoDetails) {

    val repository = lazyHelper.value as PhotoRepository

    // Passes the negated favourite flag with the ID; photoDetails itself is not changed here.
    repository.trimOldPhotos(!photoDetails.isFavorite, photoDetails.ID)


    // The UI refresh runs on the main thread only after the repository call returns.
    withContext(Dispatchers.Main) {
        updateFavoriteUi()
    }
}
