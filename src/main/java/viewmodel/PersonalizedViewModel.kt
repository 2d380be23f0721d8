package viewmodel

import androidx.lifecycle.ViewModel

/** The state of the personalisation settings screen (bound as its layout's `viewModel`). */
class PersonalizedViewModel : ViewModel()
