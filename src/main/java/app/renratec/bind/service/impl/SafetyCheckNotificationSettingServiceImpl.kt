/*
 * A view model for the notification-settings guide screen. It fetches the guide push setting once,
 * on the first resume, and stores a usable URL in state; otherwise it shows a failure toast. On
 * the open button it dispatches an open-settings action, but only when the state allows it. It
 * also logs the settings of a fixed notification channel on every resume after the first and on
 * each button click.
 */
package app.renratec.bind.service.impl

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.repository.impl.NotificationSettingRepositoryImpl
import app.renratec.bind.request.GuidePushSettingRequest
import base.BaseViewModel
import base.toast
import db.NotificationSettingRepository
import logging.Logger
import model.OpenNotificationSettingAction
import model.SafetyCheckNotificationSettingState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 【平安守护】（通知设置）数据获取实现。
 */
class SafetyCheckNotificationSettingServiceImpl :
    BaseViewModel<SafetyCheckNotificationSettingState, Any>() {

    private val tag = "SafetyCheckNotificationSettingServiceImpl"

    /**
     * The repository is built on the first read of `repository`, which only requestData does.
     */
    private val repositoryLazy = lazy { NotificationSettingRepositoryImpl() }
    private val repository: NotificationSettingRepository
        get() = repositoryLazy.value

    /**
     * Starts true so the first onResume fetches. getShouldRequestData returns this same instance,
     * so setting it back to true makes the next onResume fetch again.
     */
    private val shouldRequestData = AtomicBoolean(true)
    private val isFirstResume = AtomicBoolean(true)

    override fun initialState(): SafetyCheckNotificationSettingState = SafetyCheckNotificationSettingState()

    /** 是否需要请求数据 */
    override fun getShouldRequestData(): AtomicBoolean = shouldRequestData

    /**
     * The flag is cleared before the request starts, so later resumes do not fetch again.
     */
    override fun onResume() {
        if (shouldRequestData.get()) {
            shouldRequestData.set(false)
            requestData()
        }
    }

    /** 非首次恢复时记录通知渠道信息 */
    override fun onResumeLogged() {
        // The first call only clears the flag, so the channel is logged from the second resume on.
        if (isFirstResume.get()) {
            isFirstResume.set(false)
        } else {
            logNotificationChannel("firstAfterResume")
        }
    }

    private fun logNotificationChannel(source: String) {
        // Notification channels exist only from API 26, so older devices log a fixed message
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = (App.instance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .getNotificationChannel("app.renratec.bind_live_activity")
            // Values outside these five constants, such as IMPORTANCE_NONE, are logged as UNKNOWN.
            val importance = when (channel.importance) {
                NotificationManager.IMPORTANCE_MIN -> "MIN"
                NotificationManager.IMPORTANCE_LOW -> "LOW"
                NotificationManager.IMPORTANCE_DEFAULT -> "DEFAULT"
                NotificationManager.IMPORTANCE_HIGH -> "HIGH"
                NotificationManager.IMPORTANCE_MAX -> "MAX"
                else ->  "UNKNOWN"
            }
            val showBadge = channel.canShowBadge()
            val vibrate = channel.shouldVibrate()
            val sound = channel.sound
            val visibility = channel.lockscreenVisibility
            Logger.getInstance().log(
                "平安守护",
                "来源:$source 重要性:$importance 横幅:$showBadge 震动:$vibrate 音效:$sound 展示到锁屏:$visibility"
            )
        } else {
            Logger.getInstance().log("平安守护", "小于 Android 8.0 无法检测")
        }
    }

    /** 点击【跳转】按钮 */
    override fun clickOpenButton() {
        // When canOpen is false, nothing is logged or dispatched.
        if (!state.value.canOpen) return
        logNotificationChannel("click")
        launch {
            dispatch(OpenNotificationSettingAction)
        }
    }

    private fun requestData() {
        launchRequest(
            reducer = { state, result -> state.copy(result = result) },
            result = {
                repository.requestGuidePushSetting(GuidePushSettingRequest())
            },
            block = { list ->
                if (list.isEmpty()) {
                    toast(R.string.safety_check_notification_request_fail)
                } else {
                    // Only the first entry's url is used, and any later entries are ignored.
                    val url = list.first().url
                    if (url.isNullOrEmpty()) {
                        toast(R.string.safety_check_notification_request_fail)
                    } else {
                        // url and upDateView are set in one state copy. A missing url leaves the
                        // previous url unchanged.
                        applyState { it.copy(url = url, upDateView = true) }
                    }
                }
            },
            showLoading = true
        )
    }
}
