package app.audio

import app.bridge2.StringBridge
import app.bridge2.TaskBridge
import gc.SettingsStore
import app.renratec.bind.app.AppEntry
import app.toast.RootOverlayDialogState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Drives one overlay dialog by writing RootOverlayDialogState through SettingsStore.update: each
 * show replaces the whole state, while hide only turns visibility off and later resets to
 * defaults.
 */
object DialogHelperImpl {

    // Bumped on every show/hide; a delayed clear only runs if no newer request came in
    private var lock = 0L;
    /**
     * Pending delayed reset started by hide; it is cancelled by every later show or hide.
     */
    private var clearJob: Job? = null;

    private suspend fun cancelClearJob() {
        clearJob?.let { TaskBridge.cancelTask(it) }
        clearJob = null
    }

    /**
     * Used to wipe the dialog once it is hidden: not visible, empty texts, no actions or
     * callbacks, and mask dismissal on.
     */
    private fun defaultState(): RootOverlayDialogState {
        return RootOverlayDialogState(
            isVisible = false,
            title = "",
            message = "",
            clickableTextActions = emptyMap(),
            confirmText = "",
            cancelText = "",
            dismissOnMask = true,
            onConfirm = null,
            onCancel = null
        )
    }

    /**
     * Blank keys give an empty string without a lookup; all other keys go through
     * LocalizationHelper.
     */
    private fun resolveText(messageKey: String): String {
        if (StringBridge.isBlankText(messageKey)) {
            return ""
        }
        return LocalizationHelper.localize(messageKey)
    }

    suspend fun show(
        title: String,
        message: String,
        confirmText: String?,
        cancelText: String?,
        onConfirm: (suspend () -> Unit)?,
        onCancel: (suspend () -> Unit)?,
        dismissOnMask: Boolean?
    ) {
        // A blank message shows nothing and leaves lock and any pending clear untouched.
        if (StringBridge.isBlankText(message)) {
            return
        }
        // Bumping lock first means any clear already queued on Main sees a stale token and skips.
        lock += 1L
        cancelClearJob()
        AppEntry.scope.launch(Dispatchers.Main) {
            SettingsStore.update {
                // Builds a fresh state instead of copying, so actions from an earlier dialog never
                // carry over; null button texts become empty and a null dismissOnMask means true.
                RootOverlayDialogState(
                    isVisible = true,
                    title = resolveText(title),
                    message = resolveText(message),
                    clickableTextActions = mapOf(),
                    confirmText = resolveText(confirmText ?: ""),
                    cancelText = resolveText(cancelText ?: ""),
                    dismissOnMask = dismissOnMask ?: true,
                    onConfirm = onConfirm,
                    onCancel = onCancel
                )
            }
        }
    }

    suspend fun showRichMessage(
        title: String,
        message: String,
        clickableTextActions: Map<String, (suspend () -> Unit)>,
        confirmText: String?,
        cancelText: String?,
        onConfirm: (suspend () -> Unit)?,
        onCancel: (suspend () -> Unit)?,
        dismissOnMask: Boolean?
    ) {
        if (StringBridge.isBlankText(message)) {
            return
        }
        lock += 1L
        cancelClearJob()
        AppEntry.scope.launch(Dispatchers.Main) {
            SettingsStore.update {
                // Unlike the title and button texts, the message is not passed through
                // resolveText, and clickableTextActions is stored as given.
                RootOverlayDialogState(
                    isVisible = true,
                    title = resolveText(title),
                    message = message,
                    clickableTextActions = clickableTextActions,
                    confirmText = resolveText(confirmText ?: ""),
                    cancelText = resolveText(cancelText ?: ""),
                    dismissOnMask = dismissOnMask ?: true,
                    onConfirm = onConfirm,
                    onCancel = onCancel
                )
            }
        }
    }

    suspend fun hide() {
        // Example: lock is 4, hide makes it 5 and schedules a clear for token 5; a show before the
        // delay raises lock to 6, so that clear finds 5 != 6 and leaves the new dialog alone.
        val token = ++lock
        cancelClearJob()
        // Only visibility changes here, so the texts stay in place while the dialog hides; the
        // full reset waits for the 300 delay.
        AppEntry.scope.launch(Dispatchers.Main) {
            SettingsStore.update {
                it.copy(isVisible = false)
            }
        }
        clearJob = TaskBridge.scheduleTask(300L) {
            clearDialogStateIfNeeded(token)
        }
    }

    private suspend fun clearDialogStateIfNeeded(clearToken: Long) {
        if (lock != clearToken) {
            return
        }
        AppEntry.scope.launch(Dispatchers.Main) {
            // Checked again because a show or hide can run between launching this block and its
            // start on Main.
            if (lock != clearToken) {
                return@launch
            }
            clearJob = null
            SettingsStore.update {
                // If the dialog became visible meanwhile, its state is kept; only a hidden dialog
                // is reset.
                if (it.isVisible) {
                    it
                } else {
                    defaultState()
                }
            }
        }
    }
}
