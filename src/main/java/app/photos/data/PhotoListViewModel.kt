/*
 * Publishes photo lists as Room query flows through one shared state holder. Each load method sets
 * Loading, waits briefly, builds a raw SQL statement and wraps it in a flow that re-runs when the
 * listed tables change. It then stores that flow as PhotosLoaded, or as Empty in the favorites
 * case. All methods write only _uiState, so whichever call finishes last decides the visible
 * state.
 */
package app.photos.data

import androidx.lifecycle.ViewModel
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.photos.query.PhotoQueryTask
import com.brasatia.photos.data.PhotoDetails
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

class PhotoListViewModel(
    private val photoRepository: PhotoRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<PhotoListState<Flow<List<PhotoDetails>>?>>(PhotoListState.Empty)
    val uiState: StateFlow<Any> = _uiState

    suspend fun loadFavoritePhotos(cat:String) {
        _uiState.value = PhotoListState.Loading

        // The 100 ms pause keeps Loading as the current state for at least that long before a
        // result replaces it.
        delay(100)

        var listings: Flow<List<PhotoDetails>>? = null

        photoRepository.database.photoDao()?.let {

            val statement = RoomSQLiteQuery.acquire("SELECT * FROM PhotoDetails where Category=? and isFavorite=1 order by ID desc", 1)
            statement.bindString(1, cat)
            listings = CoroutinesRoom.createFlow(it.database, false, arrayOf("PhotoDetails"), PhotoQueryTask(it, statement, 14)) as Flow<List<PhotoDetails>>
        }

        // first() runs the query once only to test for rows; the state then holds the live flow,
        // not this snapshot, so observers re-query and keep receiving updates.
        if(listings!!.first().isEmpty())
        {
            _uiState.value = PhotoListState.Empty
        }
        else
        {
            _uiState.value = PhotosLoaded(listings!!)
        }
    }

    suspend fun loadNewPhotos() {
        _uiState.value = PhotoListState.Loading
        delay(100)

        var listings: Flow<List<PhotoDetails>>? = null
        photoRepository.database.photoDao()?.let {

            val statement = RoomSQLiteQuery.acquire("SELECT * FROM PhotoDetails where IsNew=1 order by ID desc", 0)
            listings = CoroutinesRoom.createFlow(it.database, false, arrayOf("PhotoDetails"), PhotoQueryTask(it, statement, 10)) as Flow<List<PhotoDetails>>

        }
        _uiState.value = PhotosLoaded(listings!!)
    }

    suspend fun searchPhotos(query:String) {
        // Emitir estado de carga
        _uiState.value = PhotoListState.Loading

        delay(100)

        var listings: Flow<List<PhotoDetails>>? = null

        photoRepository.database.photoDao()?.let {

            // Double quotes are stripped before the string is bound as the MATCH argument, so a
            // query of "red car" is matched as red car.
            val matchQuery = query.replace("\"","")
            val statement = RoomSQLiteQuery.acquire("SELECT PhotoDetails.* FROM PhotoDetails Join PhotoFts on PhotoDetails.ID = PhotoFts.Id where PhotoFts.Tags match ? order by PhotoDetails.ID desc", 1)
            statement.bindString(1, matchQuery)
            // Both tables are listed so that a change to either one re-runs the search.
            listings = CoroutinesRoom.createFlow(it.database, false, arrayOf("PhotoDetails", "PhotoFts"), PhotoQueryTask(it, statement, 2)) as Flow<List<PhotoDetails>>

        }
        _uiState.value = PhotosLoaded(listings!!)
    }


}
