package viewmodels

import androidx.lifecycle.ViewModel

/**
 * State the screens share through the activity.
 */
class SharedViewModel : ViewModel()
