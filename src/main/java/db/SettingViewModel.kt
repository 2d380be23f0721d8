package db

import androidx.lifecycle.ViewModel

/** The view model the location-setting pages share through their activity (the pages read nothing from it yet). */
class SettingViewModel : ViewModel()
