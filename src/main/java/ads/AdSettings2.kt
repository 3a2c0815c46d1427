package ads

import androidx.lifecycle.MutableLiveData
import app.update.UpdateEvent

/**
 * Holds the latest event of the photo sync and update for the screens to observe.
 */
object AdSettings2 {
    val updateState = MutableLiveData<UpdateEvent>()
}
