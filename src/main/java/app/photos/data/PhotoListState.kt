package app.photos.data

import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.flow.Flow

/** The state of a photo list: nothing to show, loading, or the photos found. */
sealed class PhotoListState<out T> {
    object Empty : PhotoListState<Nothing>()
    object Loading : PhotoListState<Nothing>()
}

class PhotosLoaded(val data: Flow<List<PhotoDetails>>) : PhotoListState<Flow<List<PhotoDetails>>>()
