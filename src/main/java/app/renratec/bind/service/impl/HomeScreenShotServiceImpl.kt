/*
 * Builds one image from two captures, the page first and then the map, and publishes the result as
 * combinedScreenshot. When updatePageBitmap receives a Success, it raises the map request flag.
 * When updateMapBitmap receives a Success, it runs the screenshot callback. A collector started in
 * init watches both states. It merges them with screenshotScale once both succeed, or publishes an
 * Error if either fails, and then clears the request flags. resetUpgradeFlow clears all state,
 * raises the map request and then runs the upgrade callback.
 */
package app.renratec.bind.service.impl

import androidx.lifecycle.ViewModel
import app.renratec.bind.intent.FeedbackIntent
import imaging.ScreenshotMerger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import screenshot.ScreenshotState

/**
 * 主页面截图管理 ViewModel
 * 
 * 采用拼接策略：分别截取页面和地图，然后拼接为一张图片
 */
class HomeScreenShotServiceImpl : ViewModel() {
    // 页面截图状态
    private val _pageScreenshot = MutableStateFlow<ScreenshotState>(ScreenshotState.Idle)
    val pageScreenshot = _pageScreenshot.asStateFlow()
    
    // 地图截图状态
    private val _mapScreenshot = MutableStateFlow<ScreenshotState>(ScreenshotState.Idle)
    val mapScreenshot = _mapScreenshot.asStateFlow()
    
    // 拼接后的截图状态
    private val _combinedScreenshot = MutableStateFlow<ScreenshotState>(ScreenshotState.Idle)
    val combinedScreenshot = _combinedScreenshot.asStateFlow()
    
    /**
     * Set true in invokeScreenshotCallback and cleared whenever a combined result or a reset is
     * published; it is not exposed outside the class.
     */
    private val _screenshotRequested = MutableStateFlow(false)
    private val _mapScreenshotRequested = MutableStateFlow(false)
    val mapScreenshotRequested = _mapScreenshotRequested.asStateFlow()

    var feedbackIntent: FeedbackIntent = FeedbackIntent.create()

    /**
     * The combine collector runs in this scope on the main dispatcher, and SupervisorJob keeps one
     * failed child from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Read only at merge time, so the value current when the second Success arrives is the one
     * passed to ScreenshotMerger.merge.
     */
    var screenshotScale: Float = 0f // 截图缩放比例

    private var upgradeCallback: (() -> Unit)? = null
    private var screenshotCallback: (() -> Unit)? = null

    init {
        // 监听页面和地图截图状态，当两者都准备好时进行拼接
        scope.launch {
            // StateFlows always hold a value, so combine emits on every change to either side;
            // pairs such as Success with Idle match no branch and change nothing.
            combine(pageScreenshot, mapScreenshot) { page, map ->
                Pair(page, map)
            }.collect { (page, map) ->
                when {
                    // Error is tested before Success, so an Error on one side wins even when the
                    // other side has already succeeded.
                    page is ScreenshotState.Error || map is ScreenshotState.Error -> {
                        // 任一截图失败，更新最终状态
                        _combinedScreenshot.value = ScreenshotState.Error(
                            Exception("截图失败 page $page map $map")
                        )
                        _screenshotRequested.value = false
                        _mapScreenshotRequested.value = false
                    }
                    page is ScreenshotState.Success && map is ScreenshotState.Success -> {
                        // The merge runs synchronously inside the collector on the main
                        // dispatcher.
                        val combinedScreenshot = ScreenshotMerger.merge(page.bitmap, map.bitmap, screenshotScale)
                        _combinedScreenshot.value = ScreenshotState.Success(combinedScreenshot)
                        _screenshotRequested.value = false
                        _mapScreenshotRequested.value = false
                    }
                }
            }
        }
    }

    /**
     * 重置截图状态
     */
    fun resetScreenshots() {
        _pageScreenshot.value = ScreenshotState.Idle
        _mapScreenshot.value = ScreenshotState.Idle
        _combinedScreenshot.value = ScreenshotState.Idle
        _screenshotRequested.value = false
        _mapScreenshotRequested.value = false
    }

    fun setUpgradeCallback(callback: () -> Unit) {
        this.upgradeCallback = callback
    }

    fun setScreenshotCallback(callback: () -> Unit) {
        this.screenshotCallback = callback
    }

    /**
     * 请求截图
     */
    fun requestMapScreenshot() {
        // Stays true until a combined Success or Error, or a reset, clears it.
        _mapScreenshotRequested.value = true
    }

    /**
     * 更新地图截图
     */
    fun updateMapBitmap(bitmap: ScreenshotState) {
        // The state is stored before the callback runs, so the combine collector already has the
        // map side.
        _mapScreenshot.value = bitmap
        when (bitmap) {
            is ScreenshotState.Success -> {
                invokeScreenshotCallback()
            }
        }
    }

    /**
     * 更新页面截图
     */
    fun updatePageBitmap(bitmap: ScreenshotState) {
        _pageScreenshot.value = bitmap
        when (bitmap) {
            is ScreenshotState.Success -> {
                // A page Success is what asks for the map, so the page is always captured first in
                // this path.
                requestMapScreenshot()
            }
            else -> {
                // Any non-Success page state, including Idle or Loading, clears all three states
                // and both request flags; an Error is then kept as the combined state.
                resetScreenshots()
                if (bitmap is ScreenshotState.Error) _combinedScreenshot.value = bitmap
            }
        }
    }


    fun resetUpgradeFlow() {
        feedbackIntent = FeedbackIntent.create()
        resetScreenshots()
        // Raised right after the reset, so the map is requested without waiting for a page
        // Success.
        _mapScreenshotRequested.value = true
        upgradeCallback?.invoke()
    }

    fun invokeScreenshotCallback() {
        // The flag is set before the callback, so the callback runs with it already true.
        _screenshotRequested.value = true
        screenshotCallback?.invoke()
    }


}
