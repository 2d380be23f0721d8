/*
 * Decides which single home-screen banner to show and handles taps on it, keeping the choice in
 * BannerUiState. Page callbacks and changes in background-restriction status call
 * checkBannerEvent, which skips work when the app is not in the foreground, refreshes the
 * exposure-timeout flag and debounces to one showBanner run. showBanner lets the connection state
 * override everything, then walks a fixed priority chain of condition checks. Only when none
 * applies does it show an operational material banner, which hides itself after its showTime.
 * bannerOnClick maps the displayed type to an intent, a navigation, a strategy check or an
 * operation callback.
 */
package app.renratec.bind.service.impl

import ad.HomePreferences
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.renratec.bind.repository.impl.BannerRepository
import app.renratec.bind.request.BannerClickRequest
import app.renratec.bind.singleton.OperationSingleton
import app.renratec.bind.singleton.PermissionStatusSingleton
import db.SystemPermissionChecker
import ec.BaseViewModel
import ec.navigate
import gb.BannerUiState
import gb.ExpiredIntent
import gb.PermissionIntent
import gb.UpgradeIntent
import i7.BannerType
import ic.AirplaneModeHelper
import j9.AsrManager
import j9.ConnectionBannerState
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import r7.RemoteConfig
import rb.DeviceUtils
import rb.LogUtils
import tb.LocationPermissionRules
import logging.AppLogger

/**
 * 首页 Banner 服务实现类
 *
 * 职责：
 *   • 管理 Banner 展示逻辑与优先级
 *   • 处理曝光超时判定
 *   • 管理素材 Banner 的展示及自动消失 (showTime 后)
 *   • 对接 `OperationSingleton` 获取素材、处理关闭 / 点击
 *
 * 设计说明：
 *   • Banner 常见形态（权限 / 过期 / 素材 / MQTT / 网络）
 *
 */
class HomeBannerServiceImpl(
    /** 运营单例，提供 Banner 素材获取、点击 / 关闭处理 */
    private val operationSingleton: OperationSingleton,
    /** 权限状态单例，提供定位权限状态 */
    private val permissionStatusSingleton: PermissionStatusSingleton,
) : BaseViewModel<BannerUiState, Any>() {

    /** 调试 / 日志标识 */
    private val tag = "HomeBannerServiceImpl"

    /** Repository 延迟初始化 */
    private val repositoryLazy: Lazy<BannerRepository> = lazy { BannerRepository() }

    /**
     * Timer that hides a material banner after its showTime; it is cancelled when another material
     * or any non-Gone banner replaces it, so a stale timer cannot dismiss the newer banner.
     */
    private var showJob: kotlinx.coroutines.Job? = null

    // 曝光超时标记：在检查 Banner 时根据阈值计算
    private var exposureTimeout: Boolean = false

    override fun createInitialState(): BannerUiState = BannerUiState()

    /**
     * Pending debounced check; replacing it cancels the previous job while that job is still in
     * its delay.
     */
    private var checkJob: kotlinx.coroutines.Job? = null

    /**
     * 入口事件：检查并刷新 Banner
     * 设计为“触发驱动”：页面/状态变更时调用。
     */
    fun checkBannerEvent(source: String) {
        AppLogger.get().info("$tag, 检查Banner来源：$source")
        // 仅当前台时才检查
        if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            AppLogger.get().info("$tag, 应用不在前台，跳过Banner检查")
            return
        }

        // 检查更新曝光超时状态
        updateExposureTimeout()

        // 防抖，避免频繁调用导致的重复检查
        checkJob?.cancel()
        // Example: calls at 0 ms and 150 ms cancel the first job during its delay, so only one
        // showBanner runs, at about 350 ms, on the IO dispatcher.
        checkJob = viewModelScope.launch(Dispatchers.IO) {
            // 防抖，例如 200ms 内只执行最后一次
            delay(200)
            showBanner()
        }
    }

    private fun showBanner() {
        // Connection problems take priority: MQTT and NETWORK are shown regardless of the
        // permission, expiry and upgrade checks, which run only when the connection banner state
        // is GONE.
        var type: BannerType = when (AsrManager.getInstance().connection().bannerStateProvider().invoke()) {
            ConnectionBannerState.MQTT -> BannerType.Mqtt()
            ConnectionBannerState.NETWORK -> BannerType.Network()
            ConnectionBannerState.GONE -> resolveBannerType()
        }

        when (type) {
            is BannerType.Gone -> {   // 只判断 Gone 类型的可以在判断配置的展示
                // An already visible material banner is left alone, so repeated checks neither
                // restart its timer nor fetch a new material; it stays until its timer or a
                // higher-priority banner replaces it.
                if (uiState.value.bannerType is BannerType.Material) {
                    return
                }
                val material = operationSingleton.getBannerMaterial()
                if (material == null) {
                    LogUtils.i("Banner", "展示：${type.description}")
                    updateState { s -> s.copy(bannerType = type) }
                } else {
                    val materialBannerType = BannerType.Material()
                    LogUtils.i("Banner", "展示：${materialBannerType.description}")
                    updateState { s -> s.copy(material = material, bannerType = materialBannerType) }
                    showJob?.cancel()
                    // After showTime seconds (e.g. 5 gives a 5000 ms delay), the banner is
                    // reported as dismissed to OperationSingleton and replaced by Gone, but only
                    // if nothing else replaced it meanwhile.
                    showJob = viewModelScope.launch {
                        delay(material.showTime * 1000)
                        showJob?.cancel()
                        // 如果素材还在显示，则隐藏
                        if (uiState.value.bannerType is BannerType.Material) {
                            val message = uiState.value.material
                            operationSingleton.onBannerDismiss(message)
                            val type = BannerType.Gone()
                            LogUtils.i("Banner", "展示：${type.description}")
                            updateState { s -> s.copy(bannerType = type) }
                        }
                    }

                }
            }
            else -> {
                // Cancelling here keeps an earlier material timer from later setting Gone over
                // this banner.
                showJob?.cancel()
                LogUtils.i("Banner", "展示：${type.description}")
                updateState { s -> s.copy(bannerType = type) }
            }
        }
    }

    /**
     * 定位权限相关
     */
    fun locationPermissionType(): BannerType? = if (LocationPermissionRules.abnormalStates().contains(permissionStatusSingleton.locationPermissionState().value) == true) {
        BannerType.PermissionRequest()
    } else {
        null
    }

    /**
     * 系统权限相关
     */
    fun systemPermissionType(): BannerType? {
        val permissionGranted = SystemPermissionChecker.isGranted()
        val systemSettingOk = AirplaneModeHelper.isSystemSettingOk()
        // Older systems depend on the system setting check and newer ones on the permission grant;
        // either failure yields the same SystemSettings banner.
        return if (!DeviceUtils.isNewSystem() && !systemSettingOk) {
            BannerType.SystemSettings()
        } else if (DeviceUtils.isNewSystem() && !permissionGranted) {
            BannerType.SystemSettings()
        } else {
            null
        }
    }

    /**
     * 根据上次进入首页的时间与配置阈值，更新曝光超时标记。
     */
    fun updateExposureTimeout() {
        val lastHomeEnterTimeMillis = HomePreferences.lastHomeEnterTime()
        // abs makes a stored time later than the clock count by its distance too. Example: last
        // entry 600000 ms ago with a threshold of 300 s gives 600000 >= 300000, so the flag
        // becomes true.
        val diffMillis = abs(lastHomeEnterTimeMillis - System.currentTimeMillis())
        val exposureTimeoutSeconds = RemoteConfig.getInstance().exposureTimeoutSeconds()
        exposureTimeout = diffMillis >= exposureTimeoutSeconds * 1000
    }

    /**
     * 当前曝光是否已过期（基于 [updateExposureTimeout] 更新的标记）。
     *
     * @return 已过期时返回「过期」Banner，否则返回 null
     */
    fun expiredType(): BannerType? {
        return if (exposureTimeout) BannerType.Expired() else null
    }

    /**
     * 检查升级相关的 Banner
     */
    fun upgradeType(): BannerType? {
        val syncTextSwitch = RemoteConfig.getInstance().syncTextSwitch()
        // The upgrade banner needs the remote switch on and the upgrade not yet done.
        return if (syncTextSwitch && !AirplaneModeHelper.isUpgradeDone()) {
            BannerType.Upgrade()
        } else {
            null
        }
    }

    val firstCreate = AtomicBoolean(true)

    /** 懒加载的 BannerRepository */
    private val repository: BannerRepository by repositoryLazy

    private val bannerTypeFlow = globalState().systemStatus().backgroundRestrictedStatus().asFlow()

    /**
     * Order sets priority: expiry first, then location permission, location switch, system
     * permission and upgrade. The first non-null wins, and Gone means no condition applies, which
     * lets showBanner try a material banner.
     */
    fun resolveBannerType(): BannerType = expiredType() ?: locationPermissionType() ?: locationSwitchType() ?: systemPermissionType() ?: upgradeType() ?: BannerType.Gone()

    fun onPageCreate() {
        if (!firstCreate.get()) {
            firstCreate.set(false)
        }
        // compareAndSet lets only the first call start collecting, so later page creations add no
        // duplicate collectors; each emitted background-restriction status triggers a banner
        // check.
        if (firstCreate.compareAndSet(true, false)) {
            viewModelScope.launch {
                bannerTypeFlow.collect {
                    checkBannerEvent("BACKGROUND_RESTRICTED_STATUS_CHANGE")
                }
            }
        }
    }

    fun onResume() {
        checkBannerEvent("ON_RESUME")
    }

    fun reportBannerClick() {
        // repository is created on first use through repositoryLazy.
        launchSafely {
            repository.reportClick(BannerClickRequest())
        }
    }

    fun locationSwitchType(): BannerType? {
        // Location switched off gives the location settings banner; switched on gives null so the
        // priority chain continues.
        return if (permissionStatusSingleton.locationEnabled().value as Boolean) null else BannerType.LocationSettings()
    }

    /**
     * Banner 点击事件（统一入口）
     *
     * @param bannerType 当前展示的 Banner 类型
     */
    fun bannerOnClick(bannerType: BannerType) {
        launchTask {
            LogUtils.i("Banner", "开启：${bannerType.description}")
            when (bannerType) {
                /**
                 * 网络异常：检测支持策略
                 */
                is BannerType.Network -> {
                    operationSingleton.checkSupportStrategy(RemoteConfig.getInstance().bannerStrategies().network().strategyId())
                }

                /**
                 * 切换到 MQTT：检测支持策略
                 */
                is BannerType.Mqtt -> {
                    operationSingleton.checkSupportStrategy(RemoteConfig.getInstance().bannerStrategies().mqtt().strategyId())
                }

                /** 发送过期意图 */
                is BannerType.Expired -> {
                    sendIntent(ExpiredIntent)
                }

                is BannerType.PermissionRequest -> {
                    // The first tap asks for permission through PermissionIntent. Once a request
                    // was already made, it opens the location permission settings page limited to
                    // location, and only if the state is still abnormal.
                    if (!AirplaneModeHelper.hasRequestedPermission()) {
                        sendIntent(PermissionIntent)
                    } else {
                        if (LocationPermissionRules.abnormalStates().contains(permissionStatusSingleton.locationPermissionState().value) == true) {
                            val bundle = Bundle()
                            bundle.putBoolean("only_location", true)
                            navigate("locationPermissionSettingPage", bundle = bundle)
                        }
                    }
                }

                is BannerType.LocationSettings -> {
                    val bundle = Bundle()
                    bundle.putBoolean("only_location", true)
                    navigate("locationPermissionSettingPage", bundle = bundle)
                }

                /**
                 * 系统权限问题
                 */
                is BannerType.SystemSettings -> {
                    // The click is reported in its own launched task before navigating, so
                    // navigation does not wait for the report.
                    reportBannerClick()
                    navigate("systemPermissionSettingPage")
                }

                /**
                 * 素材类 Banner，交由 OperationSingleton 处理点击
                 */
                is BannerType.Material -> {
                    // Passes the material stored in state when the banner was shown.
                    operationSingleton.onBannerClick(uiState.value.material)
                }

                is BannerType.Upgrade -> {
                    sendIntent(UpgradeIntent)
                }

                else -> {}
            }
        }
    }
}
