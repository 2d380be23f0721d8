package db

import androidx.lifecycle.ViewModel

/** The view model the notification-permission video page binds to its layout (the page reads nothing from it). */
class NotificationPermissionViewModel : ViewModel()
