/*
 * Shows and hides the root loading overlay held in FeedStore. Each show bumps showToken, and every
 * hide path rechecks the token it captured, so a hide meant for an earlier show does nothing once
 * a newer show has started. A timed show arms hideJob to call hideWithMinimumDelay when its time
 * is up. An untimed show stays until a caller hides it, and then stays at least one second after
 * it began. Store writes are launched on AppEntry.scope and may land after the calling function
 * returns.
 */
package app.audio

import app.facade.DeviceInfoFacade
import app.renratec.bind.app.AppEntry
import app.toast.RootOverlayLoadingState
import gc.FeedStore
import app.bridge2.DateBridge
import app.bridge2.TaskBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * LoadingHelperImpl - 加载显示助手
 *
 */
object LoadingHelperImpl {

    private var timeoutJob: Job? = null
    private var hideJob: Job? = null

    private var showStartedAt: Long = 0L
    private var showToken: Long = 0L

    /**
     * True only for a show without a duration; only then does remainingHideDelay enforce the
     * one-second minimum.
     */
    private var persistent: Boolean = false

    /**
     * 取消隐藏任务
     */
    fun cancelHideJob() {
        hideJob?.let { TaskBridge.cancelTask(it) }
        hideJob = null
    }

    /**
     * 取消超时任务
     */
    fun cancelTimeoutJob() {
        timeoutJob?.let { TaskBridge.cancelTask(it) }
        timeoutJob = null
    }

    /**
     * 计算剩余隐藏延迟
     */
    private fun remainingHideDelay(): Long {
        if (!persistent) return 0L
        val elapsed = DateBridge.currentMillis() - showStartedAt
        // Example: shown at t=0 and hidden at t=300 gives 700 ms; hidden at t=1500 gives 0.
        return (1000L - elapsed).coerceAtLeast(0L)
    }

    /**
     * 隐藏加载（带最小延迟）
     */
    suspend fun hideWithMinimumDelay() {
        cancelHideJob()
        val token = showToken
        val delayMillis = remainingHideDelay()
        if (delayMillis > 0L) {
            scheduleHide(token, delayMillis)
            return
        }
        cancelTimeoutJob()
        hideImmediately(token)
    }

    /**
     * 立即隐藏
     */
    private fun hideImmediately(token: Long) {
        if (showToken != token) return
        AppEntry.scope.launch(Dispatchers.Default) {
            // Checked again because a show can bump the token between the launch and this
            // coroutine running.
            if (showToken != token) return@launch
            persistent = false
            FeedStore.update { it.copy(isVisible = false) }
        }
    }

    /**
     * 规范化显示时间
     */
    private fun normalizeShowTime(showTimeMs: Long?): Long {
        if (showTimeMs == null) return 0L
        // Zero and negative durations both become 0, which show treats as no auto-hide.
        if (showTimeMs < 0L) return 0L
        return showTimeMs
    }

    /**
     * 解析消息
     */
    fun resolveMessage(messageKey: String?): String {
        return DeviceInfoFacade.localize(messageKey ?: "global_toast_loading")
    }

    /**
     * 调度隐藏
     */
    private fun scheduleHide(token: Long, delay: Long) {
        // An armed timer is kept rather than replaced, so repeated hides during one show keep the
        // first deadline.
        if (timeoutJob != null) return
        timeoutJob = TaskBridge.scheduleTask(delay) {
            if (showToken != token) return@scheduleTask
            timeoutJob = null
            hideImmediately(token)
        }
    }

    /**
     * 显示加载
     */
    suspend fun show(message: String?, showTimeMs: Long?) {
        cancelHideJob()
        cancelTimeoutJob()

        showToken += 1L
        showStartedAt = DateBridge.currentMillis()
        persistent = showTimeMs == null

        val msg = resolveMessage(message)
        val st = normalizeShowTime(showTimeMs)

        AppEntry.scope.launch(Dispatchers.Default) {
            FeedStore.update {
                RootOverlayLoadingState(
                    isVisible = true,
                    rotationVisible = true,
                    message = msg
                )
            }
        }

        if (st > 0L) {
            hideJob = TaskBridge.scheduleTask(st) {
                hideWithMinimumDelay()
            }
        }
    }

    /**
     * 是否显示中
     */
    fun isShowing(): Boolean = FeedStore.getValue().isVisible

    /**
     * 更新消息
     */
    suspend fun update(message: String) {
        if (!isShowing()) return
        val msg = resolveMessage(message)
        AppEntry.scope.launch(Dispatchers.Default) {
            FeedStore.update { it.copy(message = msg) }
        }
    }

}
