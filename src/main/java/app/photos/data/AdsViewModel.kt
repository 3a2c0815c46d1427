package app.photos.data

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether ads can be shown in this session: null until known.
 */
class AdsViewModel : ViewModel() {
    val adsAvailable = MutableStateFlow<Boolean?>(null)

    fun onAdsUnavailable() {
        adsAvailable.value = false
    }
}
