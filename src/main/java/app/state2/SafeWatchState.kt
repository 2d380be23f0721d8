/*
 * Immutable snapshot of safe-watch settings and display state; any change needs a new instance,
 * such as from copy().
 */
package app.state2

import android.app.Service
import app.bridge2.AppConfig
import config.ConfigReader
import flow.ActionType

/**
 * displayNotificationId's default is read from config whenever a constructor call omits it, while
 * copy() keeps the current value instead of re-reading.
 */
data class SafeWatchState(
    val pendingActionType: ActionType? = null,
    val pendingActionId: String = "",
    val masterSwitchEnabled: Boolean = false,
    val realTimeDistanceEnabled: Boolean = false,
    val guardAddressTagId: Long = 0L,
    val guardAddressTagName: String = "",
    val isBound: Boolean = false,
    val isVip: Boolean = false,
    val displayHostService: Service? = null,
    // Falls back to 0 when no id can be read from the app context
    val displayNotificationId: Int = ConfigReader.readInt(AppConfig.context) ?: 0,
    val isDisplayChannelBlocked: Boolean = false,
)
