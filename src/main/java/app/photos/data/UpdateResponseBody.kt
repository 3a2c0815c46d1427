package app.photos.data

import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.flow.Flow

/** The state of a photo list: nothing to show, loading, or the photos found. */
sealed class UpdateResponseBody<out T> {
    object Empty : UpdateResponseBody<Nothing>()
    object Loading : UpdateResponseBody<Nothing>()
}

class PhotosLoaded(val data: Flow<List<PhotoDetails>>) : UpdateResponseBody<Flow<List<PhotoDetails>>>()
