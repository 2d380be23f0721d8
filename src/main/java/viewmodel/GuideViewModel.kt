package viewmodel

import androidx.lifecycle.ViewModel

/** The state of the QR-code guide screen (bound as its layout's `data`); the guide holds none yet. */
class GuideViewModel : ViewModel()
