/*
 * Holds the call floating window state in one process-wide StateStore. Callers change it through
 * update, passing a function from the old state to the new one. They watch it on the main thread
 * through dispatch and read the latest value through currentState.
 */
package app.state

import gb.StateStore
import enums.CallStatus
import enums.WindowMode
import app.toast.RootOverlayCallFloatingWindowState
import kotlinx.coroutines.Job

object ChatStateStore {

    @JvmField
    val store = StateStore(defaultState())

    /**
     * The mutation gets the current state and returns the state that replaces it.
     */
    fun update(mutation: (RootOverlayCallFloatingWindowState) -> RootOverlayCallFloatingWindowState) =
        store.update(mutation)

    /**
     * Runs the effect on the main thread for each emitted state; the returned Job is the
     * subscription handle.
     */
    fun dispatch(effect: suspend (RootOverlayCallFloatingWindowState) -> Unit): Job =
        store.collectOnMain(effect)

    fun currentState(): RootOverlayCallFloatingWindowState = store.value

    /**
     * The window starts hidden with no mode and no call, and hasPositionInitialized false marks
     * the 0,0 position as unset; strings are empty and buttons is an empty list, not null.
     */
    fun defaultState() = RootOverlayCallFloatingWindowState(
        isVisible = false,
        windowMode = WindowMode.NONE,
        positionX = 0f,
        positionY = 0f,
        hasPositionInitialized = false,
        imageData = "",
        text = "",
        callStatus = CallStatus.NONE,
        title = "",
        subTitle = "",
        avatar = "",
        avatarPlaceholder = "",
        nickname = "",
        voicePackageBalance = 0L,
        isMicrophoneDisabled = false,
        isSpeakerDisabled = false,
        buttons = emptyList(),
    )
}
