/*
 * Decides which accessibility dialog is shown. On the first page creation it subscribes to the
 * dialog type stream from ServiceBridge and turns each type into a call that writes dialogType
 * into the state. A countdown runs as one cancellable job kept in dialogJob, and starting a new
 * one or dismissing cancels the old one, so only one ticks at a time. Finishing the countdown or
 * passing the check also emits a one-off event.
 */
package app.renratec.bind.service.impl

import android.os.Build
import androidx.lifecycle.viewModelScope
import ec.BaseViewModel
import gb.AccessibilityDialogCheckPassed
import gb.AccessibilityDialogCountdownFinished
import gb.AccessibilityDialogState
import gb.AccessibilityDialogType
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import rb.LogUtils
import j7.ServiceBridge

internal class AccessibilityDialogServiceImpl : BaseViewModel<AccessibilityDialogState, Any>() {
    private var dialogJob: Job? = null
    val firstCheck = AtomicBoolean(true)
    override fun createInitialState(): AccessibilityDialogState = AccessibilityDialogState()

    fun onPageCreate() {
        // getAndSet flips the flag atomically, so only the first call subscribes and later calls
        // return without starting a second collector.
        if (!firstCheck.getAndSet(false)) return

        // 检查无障碍服务 - Android 7.0以上才需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewModelScope.launch {
                ServiceBridge.dialogTypeFlow().collect { dialogType ->
                    LogUtils.d("Received dialogType from MyAccessibilityManager: $dialogType")
                    // Any type not matched here, such as Hidden, hides the dialog and stops a
                    // running countdown.
                    when (dialogType) {
                        is AccessibilityDialogType.Settings -> showSettingsDialog()
                        is AccessibilityDialogType.Permission -> showPermissionDialog()
                        is AccessibilityDialogType.Countdown -> startCountdown(dialogType.remaining)
                        is AccessibilityDialogType.Complete -> showCompleteDialog()
                        else -> dismissDialog()
                    }
                }
            }
        }
    }

    /** 显示设置对话框 */
    fun showSettingsDialog() {
        setState { copy(dialogType = AccessibilityDialogType.Settings()) }
    }

    /** 显示权限提示对话框 */
    fun showPermissionDialog() {
        setState { copy(dialogType = AccessibilityDialogType.Permission()) }
    }

    /** 开始倒计时 */
    fun startCountdown(count: Int) {
        dialogJob?.cancel()
        dialogJob =
            viewModelScope.launch {
                // For a count of 3 the state shows 3, 2, then 1, each for about a second, before
                // the dialog hides. A count of 0 or less skips the loop and finishes at once.
                for (second in count downTo 1) {
                    setState { copy(dialogType = AccessibilityDialogType.Countdown(second)) }
                    delay(1000)
                    // Checks for cancellation after each wait, so a job replaced by a newer
                    // countdown or a dismiss stops without writing the state again.
                    ensureActive()
                }
                dismissDialog()
                emitEvent(AccessibilityDialogCountdownFinished)
            }
    }

    fun restartCountdown() {
        dismissDialog()
        startCountdown(5) // 重新开始5秒倒计时
    }

    /** 显示完成对话框 */
    fun showCompleteDialog() {
        setState { copy(dialogType = AccessibilityDialogType.Complete()) }
    }

    fun onCheckPassed() {
        emitEvent(AccessibilityDialogCheckPassed)
        dismissDialog()
    }

    fun dismissDialog() {
        dialogJob?.cancel()
        dialogJob = null
        setState { copy(dialogType = AccessibilityDialogType.Hidden()) }
    }

    fun onDialogTypeChanged(
        type: AccessibilityDialogType,
    ) {
        // Picks the follow-up for the dialog being left: closing a countdown or completion dialog
        // hides it, leaving the permission dialog counts as a passed check, and leaving settings
        // starts a fresh 5-second countdown.
        when (type) {
            is AccessibilityDialogType.Countdown -> dismissDialog()
            is AccessibilityDialogType.Complete -> dismissDialog()
            is AccessibilityDialogType.Permission -> onCheckPassed()
            is AccessibilityDialogType.Settings -> restartCountdown()
            else -> Unit // 不需要做特殊处理
        }
    }
}
