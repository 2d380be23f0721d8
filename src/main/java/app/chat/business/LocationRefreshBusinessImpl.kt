/*
 * Asks the gateway to refresh the other party's position (forSelf = false), then keeps a loading
 * toast and a timeout timer running until the confirmation arrives or the timer fires. The first
 * step is always start(); on a failed request it shows the error and arms no timer. Otherwise
 * success() or onTimeout() closes the pending refresh. Both check and clear the shared timeoutJob,
 * so only the first of them shows its tip.
 */
package app.chat.business

import app.facade.DeviceInfoFacade
import app.facade.ToastFacade
import app.facade.TipDialogFacade
import app.renratec.bind.repository.request.PositionRefreshRequest
import gateway.PositionRefreshGateway
import app.bridge2.TaskBridge
import enums.ResultCode
import model.RequestResult
import kotlinx.coroutines.Job

object LocationRefreshBusinessImpl {

    /**
     * A non-null value means a refresh is still awaiting confirmation; cancelTimeout resets it to
     * null.
     */
    private var timeoutJob: Job? = null

    /**
     * This value is read each time scheduleTimeout runs, so a change affects only timers armed
     * afterwards.
     */
    var timeoutMillis: Long = 60_000L

    /**
     * The result starts as a success carrying the localized "updated" text. Any response code
     * other than SUCCESS turns it into a failure that carries the server's msg.
     */
    private suspend fun sendRequest(): RequestResult {
        val res = PositionRefreshGateway.refreshPosition(
            PositionRefreshRequest(forSelf = false)
        )
        val result = RequestResult(
            true,
            DeviceInfoFacade.localize("global_toast_loactionUpdated")
        )
        if (res.code != ResultCode.SUCCESS.code) {
            result.success = false
            result.message = res.msg
        }
        return result
    }

    /**
     * 启动位置刷新
     */
    suspend fun start() {
        val result = sendRequest()
        if (!result.success) {
            onFail(result.message)
            return
        }

        // 启动超时器
        scheduleTimeout()
        ToastFacade.showLoading(DeviceInfoFacade.localize("global_toast_fetchingLoaction"), null)
    }

    suspend fun success() {
        // A late or repeated success call, arriving after a timeout, failure or earlier success,
        // does nothing.
        if (timeoutJob == null) return
        cancelTimeout()
        ToastFacade.hideLoading()
        TipDialogFacade.showTextTip("global_toast_loactionUpdated")
    }

    private suspend fun onFail(msg: String?) {
        cancelTimeout()
        ToastFacade.hideLoading()
        // A null or empty server message falls back to the localized generic failure text.
        val message = if (msg.isNullOrEmpty()) {
            DeviceInfoFacade.localize("global_toast_requestFailed")
        } else {
            msg
        }
        TipDialogFacade.showTextTip(message)
    }

    private suspend fun onTimeout() {
        if (timeoutJob == null) return
        cancelTimeout()
        ToastFacade.hideLoading()
        TipDialogFacade.showTextTip("global_toast_requestTimeOut")
    }

    private suspend fun scheduleTimeout() {
        // An earlier pending timer is cancelled first, so calling start repeatedly leaves at most
        // one timer that can fire onTimeout.
        cancelTimeout()

        timeoutJob = TaskBridge.scheduleTask(timeoutMillis) {
            onTimeout()
        }
    }

    suspend fun cancelTimeout() {
        timeoutJob?.cancel()
        timeoutJob = null
    }
}
