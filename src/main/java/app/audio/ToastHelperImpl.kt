/*
 * Shows one overlay toast at a time by writing a RootOverlayToastState into NotifyStore on the
 * main dispatcher, then schedules a hide after two seconds. Each public entry point rejects blank
 * input, localizes the message and passes show an image key, a Lottie key or neither. dismissJob
 * holds the pending hide, so a new toast cancels the earlier timer before starting its own.
 */
package app.audio

import app.facade.DeviceInfoFacade
import gc.NotifyStore
import app.renratec.bind.app.AppEntry
import app.toast.RootOverlayToastState
import app.bridge2.StringBridge
import app.bridge2.TaskBridge
import enums.CaseType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object ToastHelperImpl {
    /**
     * Pending auto-hide task, or null when nothing is waiting to be hidden.
     */
    var dismissJob: Job? = null

    suspend fun showTextToast(message: String) {
        if (StringBridge.isBlankText(message)) return
        // Empty keys and sizes with isCustomToast false mean a text-only toast.
        show(translateMessage(message), false, "", "", "", "")
    }

    suspend fun showImageToast(message: String, imageKey: String, iconWidth: String, iconHeight: String) {
        if (StringBridge.isBlankText(message) || StringBridge.isBlankText(imageKey) || StringBridge.isBlankText(iconWidth) || StringBridge.isBlankText(iconHeight)) return
        val finalMessage = translateMessage(message)
        // An image key with no matching resource drops the toast silently.
        val finalImageKey = resolveImageResource(imageKey) ?: return
        show(finalMessage, true, finalImageKey, "", iconWidth, iconHeight)
    }

    suspend fun showLottieToast(message: String, lottieKey: String, iconWidth: String, iconHeight: String) {
        if (StringBridge.isBlankText(message) || StringBridge.isBlankText(lottieKey) || StringBridge.isBlankText(iconWidth) || StringBridge.isBlankText(iconHeight)) return
        val finalMessage = translateMessage(message)
        // The Lottie key is passed on as given, with no resource check or case change.
        show(finalMessage, true, "", lottieKey, iconWidth, iconHeight)
    }

    private suspend fun show(message: String, isCustomToast: Boolean, customImageKey: String, customLottieKey: String, customWidth: String, customHeight: String) {
        // Cancelling first keeps an earlier toast's timer from hiding this one early.
        cancelAutoDismiss()
        AppEntry.scope.launch(Dispatchers.Main) {
            // The whole state is replaced, so no field from a previous toast carries over.
            NotifyStore.update { RootOverlayToastState(true, message, isCustomToast, customImageKey, customLottieKey, customWidth, customHeight) }
        }
        // Hide the toast automatically after two seconds
        dismissJob = TaskBridge.scheduleTask(2000L) {
            hide(false)
        }
    }

    private suspend fun cancelAutoDismiss() {
        dismissJob?.let { TaskBridge.cancelTask(it) }
        dismissJob = null
    }

    private suspend fun hide(cancelAutoDismissTask: Boolean) {
        if (cancelAutoDismissTask) {
            cancelAutoDismiss()
        } else {
            // The scheduled task calls hide(false), so it only clears the reference to itself.
            dismissJob = null
        }
        AppEntry.scope.launch(Dispatchers.Main) {
            // Only visibility changes, and the message and icon fields stay in the store.
            NotifyStore.update { it.copy(isVisible = false) }
        }
    }

    // Returns the lowercased key if a drawable or mipmap with that name exists
    private fun resolveImageResource(imageKey: String): String? {
        val target = StringBridge.changeCase(imageKey, CaseType.LOWER)
        val drawableId = AppEntry.getInstance().resources.getIdentifier(target, "drawable", AppEntry.getInstance().packageName)
        // getIdentifier gives 0 when nothing matches, so "Logo" becomes "logo" and is tried as a
        // drawable, then as a mipmap.
        val resolvedId = if (drawableId > 0) drawableId else AppEntry.getInstance().resources.getIdentifier(target, "mipmap", AppEntry.getInstance().packageName)
        return if (resolvedId > 0) target else null
    }

    private fun translateMessage(messageKey: String): String = DeviceInfoFacade.localize(messageKey)
}
