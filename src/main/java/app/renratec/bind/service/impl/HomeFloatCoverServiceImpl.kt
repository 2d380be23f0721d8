/*
 * Holds the view-model state for the home screen overlay, which shows either an update prompt or a
 * timed cover image. Alpha and material changes from CoverAppearance are mirrored into the state
 * as they are emitted. On resume, an update prompt takes priority over the cover. A cover starts a
 * timer job, and both that timer and image clicks end in hideCover, which cancels the timer and
 * reports the hide to OperationSingleton.
 */
package app.renratec.bind.service.impl

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import app.renratec.bind.singleton.OperationSingleton

import base.BaseStateViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import state.HomeFloatCoverState

import track.EventTracker

import ui.CoverAppearance

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 首页悬浮封面服务
 */
class HomeFloatCoverServiceImpl(
    private val operationSingleton: OperationSingleton
) : BaseStateViewModel<HomeFloatCoverState, Any>() {

    private val tag = "HomeFloatCoverServiceImpl"
    /**
     * This is the running auto-hide timer; it is cancelled before a new one starts and on every
     * hide, so at most one is active.
     */
    private var updateJob : Job? = null

    private val alphaFlow = CoverAppearance.alpha.liveData().asFlow()
    private val materialFlow = CoverAppearance.material.liveData().asFlow()

    /**
     * The !! means a null emission from either flow throws inside its collector.
     */
    init {
        // 同步透明度变化
        alphaFlow.collectAndUpdate { copy(alpha = it!!) }
        // 同步素材变化
        materialFlow.collectAndUpdate { copy(material = it!!) }
    }

    private val flag : AtomicBoolean = AtomicBoolean(true)
    fun getFlag(): AtomicBoolean = flag

    fun clearFlag(){
        if(getFlag().get().not()) getFlag().set(false)
    }

    /**
     * 页面从前台返回到状态之后的检测
     */
    fun onPageResume(){

        //表明还正常显示 就无需处理
        if(uiState.value.showUpdate) return

        //有物品时需要立即显示
        val materialModel = operationSingleton.checkUpdateMaterial()
        // When first is null, second is appended to the not-shown log event below.
        if(materialModel.first != null){
            // 记录：展示
            EventTracker.logEvent("更新弹窗", "展示")
            // 展示更新弹窗
            setState {
                it.copy(
                    showCover = false,
                    showUpdate = true,
                    forceUpdate = operationSingleton.isForceUpdate(),
                    updateMaterial = materialModel.first!!
                )
            }
            // The cover was switched off and no cover timer starts while the update prompt is up.
            return
        }
        EventTracker.logEvent("更新弹窗", "不展示：" + materialModel.second)

        //如果显示 就无需继续处理
        if(uiState.value.showCover) return
        // This is reached only when no update prompt is needed and no cover is showing, so a
        // visible cover keeps its original timer.
        val scd = operationSingleton.getCoverMaterial()
        if(scd != null){
            //有倒计时则开始处理
            setState {
                it.copy(
                    showCover = true,
                    showCoverClose = operationSingleton.isShowCoverClose(),
                    coverMaterial = scd
                )
            }
            //开始记录计时
            updateJob?.cancel()
            updateJob = viewModelScope.launch {
                // The duration is multiplied into milliseconds, so 5 gives a 5000 ms delay; the
                // job dies with viewModelScope.
                delay((scd.duration * 1000).toLong())
                hideCover("计时器")
            }
        }else{
            //要是啥都没有了就清除
            setState { it.copy(showCover = false, showUpdate = false) }
        }
    }

    fun onImageClick() {
        //获取需求数据
        val info = uiState.value.coverMaterial
        //响应点击事件
        operationSingleton.onCoverClick(info)
        // The click is reported before hiding, so OperationSingleton sees the material that was on
        // screen.
        hideCover(source = "用户点击图片")
    }

    fun onUpdateClick() {
        // 记录：点击立即更新
        EventTracker.logEvent("更新弹窗", "点击：立即更新")
        // 处理立即更新逻辑
        val info = uiState.value.updateMaterial
        // Only reports the click; the prompt stays visible because showUpdate is not changed here.
        operationSingleton.onUpdateClick(info)
    }

    fun onCloseClick(){
        // 记录：点击关闭
        EventTracker.logEvent("更新弹窗", "点击：关闭")
        // 处理点击关闭事件
        setState { it.copy(showUpdate = false) }
        //获取需求数据
        val info = uiState.value.updateMaterial
        //响应点击事件
        operationSingleton.onUpdateClose(info)
    }

    fun hideCover(source: String){
        // Cancelling first stops a pending timer from hiding the cover a second time after a
        // click.
        updateJob?.cancel()
        // 隐藏悬浮封面
        setState { it.copy(showCover = false) }
        // 获取任务数据
        val info = uiState.value.coverMaterial
        // coverMaterial is never cleared on hide, so the material reported is the one just hidden.
        operationSingleton.onCoverHidden(info, source)
    }

    /**
     * Seeds alpha and material from the current appearance values; the collectors in init keep
     * them updated afterwards.
     */
    override fun createInitialState(): HomeFloatCoverState = HomeFloatCoverState(
        alpha = CoverAppearance.alpha.value,
        material = CoverAppearance.material.value,
    )
}
