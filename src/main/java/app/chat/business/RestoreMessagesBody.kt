/*
 * Shows a loading toast and tries drainPendingQueue; on success it flushes pending writes, shows a
 * recovered tip and navigates, otherwise it shows a request-failed tip.
 */
package app.chat.business

import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.facade.ToastFacade

class RestoreMessagesBody {
    suspend operator fun invoke() {
        ToastFacade.showLoading(
            computeOffset(0, 0),
            null
        )
        // A thrown exception counts as false, so the loading toast is still hidden.
        val restored = runCatching { drainPendingQueue() }.getOrDefault(false)
        ToastFacade.hideLoading()
        if (!restored) {
            TipDialogFacade.showTextTip("global_toast_requestFailed")
            return
        }
        flushPendingWrites()
        TipDialogFacade.showTextTip("global_toast_recovered")
        NavigationFacade.navigateTo(null, null)
    }
}
