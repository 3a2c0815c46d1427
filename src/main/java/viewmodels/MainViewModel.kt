package viewmodels

import androidx.lifecycle.ViewModel

/**
 * The activity's state shared with its screens.
 */
class MainViewModel : ViewModel()
