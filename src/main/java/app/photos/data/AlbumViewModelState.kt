package app.photos.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State shared by the home screen and its fragments: whether the device is connected.
 */
class AlbumViewModelState : ViewModel() {
    val isConnected: LiveData<Boolean>? = MutableLiveData()
}
