package model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.toast.RootOverlayCallFloatingWindowState
import app.toast.RootOverlayDialogState
import app.toast.RootOverlayFullScreenEffectState
import app.toast.RootOverlayLoadingState
import app.toast.RootOverlayPanelState
import app.toast.RootOverlayToastState
import gc.CartStore
import gc.ChatStore
import gc.FeedStore
import gc.NotifyStore
import gc.ProfileStore
import gc.SettingsStore

/**
 * The state of the global overlay layers (panel, call window, full-screen effect, loading, toast,
 * dialog). It starts from the stores' current values; the root view model passes on each change.
 */
class OverlayModel {
    internal var panel: RootOverlayPanelState by mutableStateOf(CartStore.getValue())
        private set
    internal var callFloatingWindow: RootOverlayCallFloatingWindowState by mutableStateOf(ChatStore.getValue())
        private set
    internal var fullScreenEffect: RootOverlayFullScreenEffectState by mutableStateOf(ProfileStore.getValue())
        private set
    internal var loading: RootOverlayLoadingState by mutableStateOf(FeedStore.getValue())
        private set
    internal var toast: RootOverlayToastState by mutableStateOf(NotifyStore.getValue())
        private set
    internal var dialog: RootOverlayDialogState by mutableStateOf(SettingsStore.getValue())
        private set

    internal fun updatePanel(state: RootOverlayPanelState) { panel = state }
    internal fun updateCallFloatingWindow(state: RootOverlayCallFloatingWindowState) { callFloatingWindow = state }
    internal fun updateFullScreenEffect(state: RootOverlayFullScreenEffectState) { fullScreenEffect = state }
    internal fun updateLoading(state: RootOverlayLoadingState) { loading = state }
    internal fun updateToast(state: RootOverlayToastState) { toast = state }
    internal fun updateDialog(state: RootOverlayDialogState) { dialog = state }
}
