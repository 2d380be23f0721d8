/*
 * Copies the global upgrade scale and material into this ViewModel's UpgradeState and decides
 * whether the upgrade dialog is shown. Each true emission from UpgradeChecker.checkFlow runs
 * checkUpgradeOnResume. That method asks operationSingleton for material, and a non-null response
 * shows the dialog and sets UpgradeDialogFlags. Closing clears the flag and isShowing. Both click
 * handlers pass the stored response back to operationSingleton.
 */
package app.renratec.bind.service.impl

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.renratec.bind.singleton.OperationSingleton
import base.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.AppLog
import uistate.UpgradeState
import upgrade.UpgradeMaterial
import upgrade.UpgradeStates
import util.LogUtils
import util.UpgradeChecker
import util.UpgradeDialogFlags
import java.util.concurrent.atomic.AtomicBoolean

class HomeUpgradeDialogServiceImpl(
    private val operationSingleton: OperationSingleton,
) : BaseViewModel<UpgradeState, Any>() {

    private val logTag = "HomeUpgradeDialogServiceImpl"

    // 从静态状态获取
    private val scaleState: Flow<Float> = UpgradeStates.scale().liveData.asFlow()
    private val materialState: Flow<UpgradeMaterial> = UpgradeStates.material().liveData.asFlow()

    init {
        // 监听静态状态变化，更新到ViewModel状态
        collectAndUpdate(scaleState) { state, scale ->
            state.copy(scale = scale)
        }

        collectAndUpdate(materialState) { state, material ->
            state.copy(material = material)
        }


        // 监听 UpgradeChecker 检查完成事件
        viewModelScope.launch {
            // Only a true emission triggers a check, while false ones are just logged.
            UpgradeChecker.checkFlow().collectLatest { completed ->
                AppLog.d(logTag, "chatCheckCompleted: $completed")
                if (completed) {
                    checkUpgradeOnResume()
                }
            }
        }
    }

    /**
     * Starts true and is only ever set false, by clearFirstResume, within this class.
     */
    val firstResume = AtomicBoolean(true)

    override fun createInitialState(): UpgradeState =
        UpgradeState(
            scale = UpgradeStates.scale().value,
            material = UpgradeStates.material().value,
        )

    /**
     * 点击更新
     */
    fun onUpdateClicked() {
        LogUtils.report("更新弹窗", "点击：立即更新")
        // This is the response stored when the dialog was last shown.
        val response = state.value.response
        operationSingleton.onUpgradeClick(response)
    }

    fun onCloseClicked() {
        LogUtils.report("更新弹窗", "点击：关闭")
        UpgradeDialogFlags.setShown(false)
        // copy changes only isShowing, so the response stays in state and is read just after for
        // the dismiss call.
        updateState { copy(isShowing = false) }
        val response = state.value.response
        operationSingleton.onUpgradeDismiss(response)
        AppLog.d(logTag, "closeUpgrade")
    }

    fun clearFirstResume() {
        if (firstResume.get()) {
            firstResume.set(false)
        }
    }

    fun checkUpgradeOnResume() {
        AppLog.d(logTag, "onPageResume - 检查是否显示升级弹窗")

        // While the dialog is showing, a repeated check neither reports again nor replaces the
        // stored response.
        if (state.value.isShowing) {
            AppLog.d(logTag, "升级弹窗已在显示中")
            return
        }

        // The reason is used only for logging and for the "不展示" report.
        val (response, reason) = operationSingleton.getUpgradeMaterial()
        AppLog.d(logTag, "operationUpgradeInfo: $reason -- $response")
        if (response != null) {
            LogUtils.report("更新弹窗", "展示")
            UpgradeDialogFlags.setShown(true)
            updateState {
                // isUpgradeEnabled takes its value from isUpgradeSkippable, read when the dialog
                // is shown.
                copy(
                    isShowing = true,
                    isUpgradeEnabled = operationSingleton.isUpgradeSkippable(),
                    response = response
                )
            }
        } else {
            // 不显示
            LogUtils.report("更新弹窗", "不展示：$reason")
        }
    }
}
