package app.photos.data

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest

/**
 * The photos of one album. [afterId] and [beforeId] bound the part of the album already seen, which
 * the UNSEEN order leaves out.
 */
class CategoryViewModel(
    val photoRepository: PhotoRepository,
    private val handle: SavedStateHandle,
    val category: String,
    val afterId: Int,
    val beforeId: Int,
) : ViewModel() {

    /** The photos for the current query; a new query replaces the list of the last one. */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalCoroutinesApi::class)
    val allPhotos: Flow<List<PhotoDetails>> = handle.getStateFlow<PhotoQuery?>("subalbum", null).filterNotNull()
        .transformLatest { PhotoQueryFlow(0, this@CategoryViewModel)(this as FlowCollector<Any?>, it) }

    /** Keeps the query; true when it differs from the current one, so a new list is on its way. */
    fun setQuery(query: PhotoQuery): Boolean {
        if (handle.get<PhotoQuery>("subalbum") == query) return false
        handle["subalbum"] = query
        return true
    }
}
