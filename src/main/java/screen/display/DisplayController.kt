/*
 * Forwards every display call to the one SafeWatchDisplayExchange instance, so all callers share a
 * single display state. Callers hand over a custom and a default model plus the
 * customizedLayoutEnabled flag to show, refresh or replace the display. Status updates, avatar
 * paths and screen unlocks go to the same state, and dismiss, reset and the running check cover
 * its notification and service.
 */
package screen.display

import display.SafeWatchDisplayExchange
import watch.display.SafeWatchDisplayCBO as SafeWatchDisplay

object DisplayController {

    /**
     * Read once, when the object is first used; every member below goes through this one
     * reference.
     */
    private val displayState = SafeWatchDisplayExchange.instance

    fun reset() {
        displayState.cancelNotification()
    }

    /**
     * This is a suspend function, so it must run in a coroutine, and it returns whatever
     * applyAndStartForeground returns.
     */
    suspend fun showDisplay(
        customModel: SafeWatchDisplay?,
        defaultModel: SafeWatchDisplay,
        customizedLayoutEnabled: Boolean,
    ) = displayState.applyAndStartForeground(customModel, defaultModel, customizedLayoutEnabled)
    fun hasAvatar() = displayState.hasAvatar()

    fun isServiceRunning() = displayState.isServiceRunning()
    fun dismiss() = displayState.stopForegroundNotification()

    fun onScreenUnlocked() = displayState.onScreenUnlocked()
    suspend fun refreshDisplay(
        notifyStatus: Boolean,
        customModel: SafeWatchDisplay?,
        defaultModel: SafeWatchDisplay,
        customizedLayoutEnabled: Boolean,
        canShowScreenDisplay: () -> Boolean,
        buildDefaultDisplayModel: () -> SafeWatchDisplay,
    ) =
        displayState.initDisplay(
            notifyStatus,
            customModel,
            defaultModel,
            customizedLayoutEnabled,
            canShowScreenDisplay,
            buildDefaultDisplayModel,
        )

    suspend fun updateStatus(notifyStatus: Boolean) = displayState.notifyDisplayStatus(notifyStatus)
    /**
     * Applies the avatar path and returns its result.
     */
    fun applyAvatarPath(localPath: String?) = displayState.applyAvatarPath(localPath)
    fun setDisplayModels(
        customModel: SafeWatchDisplay,
        defaultModel: SafeWatchDisplay,
        customizedLayoutEnabled: Boolean,
    ) = displayState.updateModels(
        customModel,
        defaultModel,
        customizedLayoutEnabled,
    )
}
