package viewmodel

import androidx.lifecycle.ViewModel

/** The home page's view model, bound to the main screen's layout (variable homeViewModel). */
class HomeViewModel : ViewModel()
