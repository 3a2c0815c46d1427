package viewmodels

import androidx.lifecycle.ViewModel

/**
 * The home screen's state.
 */
class HomeViewModel : ViewModel()
