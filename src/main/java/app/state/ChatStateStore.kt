package app.state

import gb.StateStore
import enums.CallStatus
import enums.WindowMode
import app.toast.RootOverlayCallFloatingWindowState
import vw.a2_2

/**
 * Single process-wide holder for the call floating window state; every reader and writer shares
 * one store.
 */
object ChatStateStore {

    @JvmField
    val store = StateStore(defaultState())

    fun update(mutation: (RootOverlayCallFloatingWindowState) -> RootOverlayCallFloatingWindowState) =
        store.update(mutation)

    /**
     * Runs the effect on the main thread for each emitted state; the returned a2_2 is the
     * subscription handle.
     */
    fun dispatch(effect: suspend (RootOverlayCallFloatingWindowState) -> Unit): a2_2 =
        store.collectOnMain(effect)

    fun currentState(): RootOverlayCallFloatingWindowState = store.value

    /**
     * Returns a new value each call, so it can reset the store without sharing the initial
     * instance.
     */
    fun defaultState() = RootOverlayCallFloatingWindowState(
        visible = false,
        mode = WindowMode.NONE,
        floatingX = 0f,
        floatingY = 0f,
        minimized = false,
        remoteName = "",
        remoteAvatar = "",
        callStatus = CallStatus.NONE,
        errorMessage = "",
        networkQuality = "",
        callId = "",
        roomId = "",
        callType = "",
        startTime = 0L,
        pipMode = false,
        permissionGranted = false,
        iceServers = emptyList(),
    )
}
