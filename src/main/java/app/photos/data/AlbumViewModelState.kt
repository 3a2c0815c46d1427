package app.photos.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.netstate.ConnectivityEvent
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State shared by the home screen and its fragments: whether the device is connected, as the
 * network monitor last reported it.
 */
class AlbumViewModelState : ViewModel() {
    val isConnected: LiveData<Boolean>? = MutableLiveData()

    /** Counts the favourite changes, so the screens that list favourites know to reload. */
    val counter = MutableStateFlow(0)

    fun onConnectivityEvent(event: ConnectivityEvent) {
        when (event) {
            ConnectivityEvent.Available -> (isConnected as MutableLiveData).value = true
            ConnectivityEvent.Lost, ConnectivityEvent.Unavailable -> (isConnected as MutableLiveData).value = false
            ConnectivityEvent.Losing -> {}
        }
    }
}
