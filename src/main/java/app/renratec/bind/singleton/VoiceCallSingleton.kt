/*
 * Runs a one-to-one voice call as a state machine over IDLE, WAITING (caller ringing out),
 * TRANSFERING (callee ringing) and CALLING, and exposes the state, hint text and audio toggles as
 * StateFlows for the UI. An outgoing call goes startOutgoingCall, permission check, startCall
 * (token, RTC init, INVITE, WAITING), then an ACCEPTED push makes the caller join the room. An
 * incoming INVITE push inits RTC and enters TRANSFERING; acceptCall joins the room, and the join
 * result sends ACCEPTED and enters CALLING. Every ending goes through resetCallIfState, which may
 * send an operation and then requests IDLE. Every state change is applied by
 * updateVoiceCallUIStatus on the main thread, which drives sounds, wake lock, timer, float
 * windows, room and foreground service.
 */
package app.renratec.bind.singleton

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.response.VoiceCallTransferResponse
import app.renratec.bind.singleton.voicecall.VoiceCallForegroundService
import app.renratec.bind.singleton.voicecall.VoiceCallRequestManager
import callmodel.FloatAction
import callmodel.FloatActionSource
import callmodel.VoiceCallEvent
import callmodel.VoiceCallOperation
import callmodel.VoiceCallUIStatus
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.EntryPoints
import di.SingletonEntryPoint
import dialog.DialogUtils
import dialog.LoadingDialog
import json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import logger.Logger
import permission.PermissionCallback
import permission.PermissionChecker
import permission.PermissionRequester
import rtc.FloatWindowManager
import rtc.RoomCallback
import rtc.RtcEngine
import stats.CallStatistics
import toast.ToastUtils
import util.ActivityStarter
import util.CallSoundPlayer
import util.CallUtils
import util.CountTimer
import util.LogUtils
import util.ScreenWakeHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Handles one call at a time; the instance comes from the Hilt entry point in getInstance, and the
 * context is used for strings, system services and starting activities and services.
 */
class VoiceCallSingleton constructor(private val context: Context){
    private val offText = "关"
    /**
     * Written only inside the coroutine launched by updateVoiceCallUIStatus, so right after a
     * change is requested, reads can still return the old status until that coroutine has run.
     */
    private val _callState = MutableStateFlow<VoiceCallUIStatus>(VoiceCallUIStatus.IDLE)
    val callState: StateFlow<VoiceCallUIStatus> = _callState
    /**
     * Both toggles go back to false when the call returns to IDLE, so each new call starts with
     * the microphone open and the loudspeaker on.
     */
    private val _microphoneMuted = MutableStateFlow(false)
    /**
     * True means muted, and this value is passed directly to setMicrophoneMuted.
     */
    val microphoneMuted: StateFlow<Boolean> = _microphoneMuted // 麦克风（true:静音 false:开麦）
    private val _speakerOff = MutableStateFlow(false)
    val speakerOff: StateFlow<Boolean> = _speakerOff // 扬声器（true:听筒 false:扬声器）
    /**
     * Resolved once at construction; shown in WAITING and TRANSFERING, overwritten each second by
     * the formatted duration in CALLING and by the hung-up text at IDLE.
     */
    private val waitingHint = context.getString(R.string.voice_call_waiting)
    private val _hintText = MutableStateFlow(waitingHint)
    val hintText: StateFlow<String> = _hintText
    private var durationSeconds = 0L // 通话时长(秒)
    /**
     * Started on entering CALLING and stopped at IDLE; each tick adds one second and republishes
     * the text, e.g. after 65 ticks CallUtils.formatDuration receives 65, and the finish handler
     * clears the counter for the next call.
     */
    @SuppressLint("DefaultLocale")
    private val durationTimer = CountTimer(
        -1L,
        1L, TimeUnit.SECONDS, 0L, 1L
    ).subscribe {
        durationSeconds++
        _hintText.value = CallUtils.formatDuration(durationSeconds)
    }.finish {
        durationSeconds = 0L
    }

    // 悬浮（来电提示、缩小后）窗管理
    private val floatWindowManager = FloatWindowManager(context, hintText)

    /**
     * Only selfJoinRoomResult feeds the call flow; remote join, leave and mute events are logged
     * or toasted and never change callState here, so a call ends through operation pushes or local
     * actions.
     */
    private val roomCallback = object : RoomCallback {
        override fun onRemoteUserJoined() {
            LogUtils.log("房间状态", "对象加入房间")
        }
        override fun onRemoteUserLeft(bQuitRoom: Boolean) {
            LogUtils.log("房间状态", "对象离开房间")
        }
        override fun onLocalAudioMuted() {
            LogUtils.log("房间状态", "对象关闭麦克风")
            ToastUtils.show(R.string.voice_call_voice_lover_microphone_muted_hint)
        }
        override fun selfJoinRoomResult(bSuccess: Boolean) {
            LogUtils.log("房间状态", "自己加入房间")
            onSelfJoinedRoom(bSuccess)
        }
    }

    // RTC 引擎
    private val rtcEngine = RtcEngine(context, roomCallback)

    // 网络请求管理器
    private val requestManager = VoiceCallRequestManager(context)

    private val callStatistics = CallStatistics()

    // 只处理序号最新的传递通知
    private val latestTransferSeq = AtomicLong(0)
    private var transferJob: Job? = null
    /**
     * True only after a shrunk window was created successfully; cleared when it is tapped to
     * expand, when the call goes IDLE, or when the call ended before creation finished.
     */
    private val expandPending = AtomicBoolean(false)

    /**
     * 接收传递通知，延迟 1 秒后处理最新的一条
     */
    fun receiveTransfer(data: VoiceCallTransferResponse, seq: Long) {
        // Older sequence numbers are dropped, equal ones accepted: seq 5 arriving after 7 is
        // ignored, while 7 then 8 within one second cancels 7's job so only 8 is handled.
        if (latestTransferSeq.get() > seq) return
        latestTransferSeq.set(seq)
        // 取消之前的未完成传递任务
        transferJob?.cancel()
        // A fresh scope is created for each push; only the Job handle is kept, which is what the
        // cancel above relies on.
        transferJob = CoroutineScope(Dispatchers.Main).launch {
            delay(1000L)
            handleTransferResponse(data)
        }
    }

    private fun handleTransferResponse(response: VoiceCallTransferResponse) {
        LogUtils.log("接收语音", "收到内容：${JsonUtils.toJson(response)}")
        // 只处理当前房间的推送和邀请
        if (response.roomId != rtcEngine.currentRoomId() && response.action != VoiceCallOperation.INVITE.value) {
            return
        }
        response.action.let {
            // The WAITING check picks the caller-side hint; otherwise the reset targets
            // TRANSFERING and does nothing if the state is neither.
            if (it == VoiceCallOperation.NO_RESPONSE.value) {
                if (callState.value == VoiceCallUIStatus.WAITING) {
                    resetCallIfState(VoiceCallUIStatus.WAITING, hintRes = R.string.voice_call_lover_no_response_hint)
                } else {
                    resetCallIfState(VoiceCallUIStatus.TRANSFERING, hintRes = R.string.voice_call_no_response_hint)
                }
            } else if (it == VoiceCallOperation.REFUSED.value) {
                // Each end push acts only in the state it belongs to; REFUSED and JOIN_FAIL end a
                // caller who is still WAITING.
                resetCallIfState(VoiceCallUIStatus.WAITING, hintRes = R.string.voice_call_refused_hint)
            } else if (it == VoiceCallOperation.JOIN_FAIL.value) {
                resetCallIfState(VoiceCallUIStatus.WAITING, hintRes = R.string.voice_call_join_failed_hint)
            } else if (it == VoiceCallOperation.INTERRUPT.value) {
                resetCallIfState(VoiceCallUIStatus.CALLING, hintRes = R.string.voice_call_interrupt_hint)
            } else if (it == VoiceCallOperation.CANCELED.value) {
                resetCallIfState(VoiceCallUIStatus.TRANSFERING, hintRes = R.string.voice_call_canceled_hint)
            } else if (it == VoiceCallOperation.HANG_UP.value) {
                // HANG_UP and INTERRUPT only end an active CALLING call; a ringing callee is ended
                // by CANCELED.
                resetCallIfState(VoiceCallUIStatus.CALLING, hintRes = R.string.voice_call_hangup_hint)
            } else if (it == VoiceCallOperation.ACCEPTED.value) { // 对象接听
                // The caller joins only after the callee's ACCEPTED, which the callee sends after
                // its own successful join; the result returns through selfJoinRoomResult.
                if (callState.value == VoiceCallUIStatus.WAITING) {
                    rtcEngine.joinRoom()
                }
            } else if (it == VoiceCallOperation.INVITE.value) {
                // An invite arriving during any non-IDLE state is ignored, so a second caller
                // cannot replace the current call.
                if (callState.value != VoiceCallUIStatus.IDLE) return
                if (rtcEngine.init(response.roomId, response.token)) {
                    updateVoiceCallUIStatus(VoiceCallUIStatus.TRANSFERING)
                    // In the foreground the call page shows the ringing, so any float window is
                    // hidden; in the background an incoming window with hang-up and accept actions
                    // is shown.
                    if (App.get().isForeground.value as Boolean) {
                        floatWindowManager.hide()
                    } else {
                        floatWindowManager.showIncomingWindow(
                            {
                                LogUtils.log("接收语音", "来电提示：悬浮窗，点击：挂断")
                                hangUp()
                            },
                            {
                                LogUtils.log("接收语音", "来电提示：悬浮窗，点击：接听")
                                // Accepting from the window does not call acceptCall here; it
                                // opens the main screen with the ACCEPT action and float-window
                                // source as extras.
                                val intent = CallUtils.createMainIntent()
                                intent.putExtra("SAFE_GUARD_FLOAT_ACTION", FloatAction.ACCEPT.value)
                                intent.putExtra("SAFE_GUARD_FLOAT_ACTION_SOURCE",
                                    FloatActionSource.FloatWindow.value
                                )
                                ActivityStarter.start(context, intent)
                            },
                            { success, errorMsg ->
                                if (success) {
                                    LogUtils.log("接收语音", "来电提示：悬浮窗，创建成功")
                                } else {
                                    LogUtils.log("接收语音", "来电提示：悬浮窗，创建失败：$errorMsg")
                                }
                            },
                            {
                                LogUtils.log("接收语音", "来电提示：悬浮窗，销毁")
                            }
                        )
                    }
                } else {
                    resetCallIfState(VoiceCallUIStatus.TRANSFERING, VoiceCallOperation.JOIN_FAIL, R.string.voice_call_rtc_start_failed)
                }
            }
        }
    }

    /**
     * 挂断：通话中则挂断，否则拒绝来电
     */
    private fun hangUp() {
        // Only CALLING sends HANG_UP; otherwise the reset targets TRANSFERING with REFUSED, so in
        // WAITING nothing happens and the caller must use CANCEL.
        if (callState.value == VoiceCallUIStatus.CALLING) {
            resetCallIfState(VoiceCallUIStatus.CALLING, VoiceCallOperation.HANG_UP)
        } else {
            resetCallIfState(VoiceCallUIStatus.TRANSFERING, VoiceCallOperation.REFUSED)
        }
    }

    /**
     * 通话页面的操作处理
     */
    fun onCallAction(event: VoiceCallEvent) {
        when (event) {
            VoiceCallEvent.CONTRACT -> {
                LogUtils.log("通话页面", "点击：缩小")
                createFloatWindow()
            }
            VoiceCallEvent.MICROPHONE -> {
                // Flips the flow first, then hands the new value to the engine, so the UI and the
                // engine see the same value.
                _microphoneMuted.value = !_microphoneMuted.value
                LogUtils.log("通话页面", "点击：麦克风，${if (!_microphoneMuted.value) "开" else offText}")
                rtcEngine.setMicrophoneMuted(_microphoneMuted.value)
            }
            VoiceCallEvent.SPEAKER -> {
                // After flipping, true routes audio to the earpiece and false to the loudspeaker,
                // and the engine gets that value.
                _speakerOff.value = !_speakerOff.value
                LogUtils.log("通话页面", "点击：扬声器，${if (!_speakerOff.value) "开" else offText}")
                rtcEngine.setSpeakerOff(_speakerOff.value)
            }
            VoiceCallEvent.HANGUP -> {
                LogUtils.log("通话页面", "点击：挂断")
                hangUp()
            }
            VoiceCallEvent.ACCEPT -> { // 主动接听对象的语音通话
                LogUtils.log("通话页面", "点击：接听")
                acceptCall()
            }
            VoiceCallEvent.CANCEL -> { // 主动取消对象的语音通话
                LogUtils.log("通话页面", "点击：取消")
                // Only a caller still in WAITING can cancel; CANCELED is sent to the room before
                // the reset.
                resetCallIfState(VoiceCallUIStatus.WAITING, VoiceCallOperation.CANCELED)
            }
            else -> {}
        }
    }

    /**
     * 重置通话状态
     */
    private fun resetCallIfState(checkUI: VoiceCallUIStatus, op: VoiceCallOperation? = null, hintRes: Int? = null) {
        // When the state differs from checkUI, no operation is sent, no toast shown and no reset
        // requested, e.g. a HANG_UP push while still TRANSFERING falls through.
        if (callState.value != checkUI) return
        // 发送通话操作
        op?.let {
            // The operation is sent before IDLE is requested, so it is addressed with the room id
            // of the call being ended.
            requestManager.sendOperation(op, rtcEngine.currentRoomId())
        }
        // 清理和重置 UI
        updateVoiceCallUIStatus(VoiceCallUIStatus.IDLE)
        // 弹出对应的提示信息
        hintRes?.let {
            ToastUtils.show(hintRes)
        }
    }

    /**
     * 开启前台服务（Android 11 及以上，且已有麦克风权限）
     */
    private fun startVoiceService(tag: String) {
        // Below API 30 neither start nor stop does anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        // Without a current activity or microphone permission the service is skipped silently and
        // the call carries on without it.
        val activity = App.get().activityTracker.currentActivity.value as Activity? ?: return
        if (!PermissionChecker.hasMicrophonePermission(activity)) return
        val service = Intent(context, VoiceCallForegroundService::class.java)
        context.startForegroundService(service)
    }

    /**
     * 销毁前台服务
     */
    private fun stopVoiceService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        // Stopped whatever the current activity and microphone permission, so a service started for
        // the call never outlives it.
        val service = Intent(context, VoiceCallForegroundService::class.java)
        context.stopService(service)
    }

    /**
     * 自己加入房间的结果
     */
    private fun onSelfJoinedRoom(bSuccess: Boolean) {
        // The state tells the role: TRANSFERING is the callee, WAITING the caller; a join result
        // in any other state is ignored.
        if (callState.value == VoiceCallUIStatus.TRANSFERING) { // 接收方
            if (bSuccess) {
                // ACCEPTED is sent only after the callee's own join succeeds, and it is what makes
                // the caller join at the ACCEPTED branch.
                requestManager.sendOperation(VoiceCallOperation.ACCEPTED, rtcEngine.currentRoomId())
                updateVoiceCallUIStatus(VoiceCallUIStatus.CALLING)
            } else {
                resetCallIfState(VoiceCallUIStatus.TRANSFERING, VoiceCallOperation.JOIN_FAIL, R.string.voice_call_rtc_start_failed)
            }
        } else if (callState.value == VoiceCallUIStatus.WAITING) { // 拨打方
            if (bSuccess) {
                updateVoiceCallUIStatus(VoiceCallUIStatus.CALLING)
            } else {
                resetCallIfState(VoiceCallUIStatus.WAITING, VoiceCallOperation.JOIN_FAIL, R.string.voice_call_rtc_start_failed)
            }
        }
    }

    /**
     * 获取房间并向对象发起邀请
     */
    private fun startCall() {
        // With no current activity nothing happens, not even the loading dialog.
        val activity = App.get().activityTracker.currentActivity.value as Activity? ?: return
        LoadingDialog.show(activity, "", false)
        requestManager.getToken { response, msg ->
            if (response == null) {
                ToastUtils.showText(msg)
            } else {
                // On success the order is foreground service, INVITE to the room, then WAITING; an
                // RTC init failure only shows a toast and the state stays IDLE.
                if (rtcEngine.init(response.roomId, response.token)) {
                    startVoiceService("发起方，发起语音时")
                    requestManager.sendOperation(VoiceCallOperation.INVITE, rtcEngine.currentRoomId())
                    updateVoiceCallUIStatus(VoiceCallUIStatus.WAITING)
                } else {
                    ToastUtils.show(R.string.voice_call_rtc_start_failed)
                }
            }
            // Dismissed after both branches, whether the token request or the RTC init failed or
            // succeeded.
            LoadingDialog.dismiss()
        }
    }

    /**
     * 展示麦克风权限弹窗
     * @param send true:发送语音 false:接收语音
     */
    private fun showMicPermissionDialog(activity: Activity, send: Boolean) {
        val confirmDialog = MaterialDialog(activity)
        confirmDialog.title(R.string.notice_common)
        confirmDialog.message(R.string.dialog_voice_permission)
        confirmDialog.a(true)
        // 开通
        confirmDialog.positiveButton(R.string.common_confirm) {
            // A grant continues exactly where the caller or callee stopped, without rechecking
            // callState; a denial is only logged, so a callee stays TRANSFERING.
            PermissionRequester.requestMicrophone(activity, object : PermissionCallback() {
                override fun onDenied(msg: String?) {
                    Logger.get().e("Agora join channel permission denied...")
                }
                override fun onGranted() {
                    if (send) {
                        startCall()
                    } else {
                        startVoiceService("接收方，接听语音时 2")
                        rtcEngine.joinRoom()
                    }
                }
            })
        }
        // 取消
        confirmDialog.negativeButton(R.string.common_cancel) {
            DialogUtils.dismissSafely(confirmDialog)
        }
        confirmDialog.show()
    }

    /**
     * 拨打（发送）语音电话
     */
    fun startOutgoingCall(source: String) {
        LogUtils.log("发起语音", "来源：${source}")
        // Only from IDLE, so a tap during any call does nothing.
        if (_callState.value != VoiceCallUIStatus.IDLE) return
        val activity = App.get().activityTracker.currentActivity.value as Activity? ?: return
        if (PermissionChecker.hasMicrophonePermission(activity)) {
            LogUtils.log("麦克风", "权限检查：开，拨打时")
            startCall()
        } else {// 没有权限时弹窗提示
            LogUtils.log("麦克风", "权限检查：关，拨打时")
            showMicPermissionDialog(activity, true)
        }
    }

    /**
     * 接听（接收）语音电话
     */
    fun acceptCall() {
        // Only a ringing callee can accept; the incoming window is hidden even when there is no
        // activity and the method returns.
        if (callState.value != VoiceCallUIStatus.TRANSFERING) return
        floatWindowManager.hide()
        val activity = App.get().activityTracker.currentActivity.value as Activity? ?: return
        if (PermissionChecker.hasMicrophonePermission(activity)) {
            LogUtils.log("麦克风", "权限检查：开，接听时")
            startVoiceService("接收方，接听语音时 1")
            rtcEngine.joinRoom()
        } else { // 没有权限时弹窗提示
            LogUtils.log("麦克风", "权限检查：关，接听时")
            showMicPermissionDialog(activity, false)
        }
    }

    /**
     * 变更通话状态，并控制 UI、流程等变更
     */
    private fun updateVoiceCallUIStatus(g: VoiceCallUIStatus) {
        // Every transition runs on the main thread via the app scope, and a request for the
        // current status is dropped.
        App.appScope().launch(Dispatchers.Main) {
            if (_callState.value == g) return@launch
            val last = _callState.value;
            LogUtils.log("通话状态", "$last->$g")
            _callState.value = g
            // IDLE tears the call down: sounds, vibration, wake lock, float windows, pending
            // expand, timer, toggles, room and foreground service.
            if (g == VoiceCallUIStatus.IDLE) {
                CallSoundPlayer.stopSound()
                CallSoundPlayer.stopVibration()
                ScreenWakeHelper.release()
                // 关闭悬浮窗
                floatWindowManager.release()
                expandPending.set(false)
                // 停止计时
                durationTimer.stop()
                // The hung-up text stays until the next WAITING or TRANSFERING sets the waiting
                // hint again.
                _hintText.value = context.getString(R.string.voice_call_hangup_ed)
                // 将麦克风、扬声器设置成初始值
                _microphoneMuted.value = false
                _speakerOff.value = false
                // 离开房间
                rtcEngine.leaveRoom()
                // 关闭前台服务
                stopVoiceService()
            } else if (g == VoiceCallUIStatus.WAITING) {
                _hintText.value = waitingHint
                floatWindowManager.hide()
                CallSoundPlayer.playWaitingSound()
            } else if (g == VoiceCallUIStatus.TRANSFERING) {
                // 更新通话状态提示文案
                _hintText.value = waitingHint
                ScreenWakeHelper.acquire()
                // 打印系统静音状态
                logVolumeStatus()
                CallSoundPlayer.playIncomingSound(120)
            } else if (g == VoiceCallUIStatus.CALLING) {
                // Stops the caller's waiting sound or the callee's ringtone and vibration and
                // releases the wake lock taken for TRANSFERING before timing begins.
                CallSoundPlayer.stopSound()
                CallSoundPlayer.stopVibration()
                ScreenWakeHelper.release()
                // 开始计时
                durationTimer.start()
            }
        }
    }

    /**
     * 输出系统音量静音状态
     */
    private fun logVolumeStatus() {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val streamType = AudioManager.STREAM_MUSIC // 3: 媒体音量
        val currentVolume = am.getStreamVolume(streamType)
        val maxVolume = am.getStreamMaxVolume(streamType)
        val isMuted = am.ringerMode != AudioManager.RINGER_MODE_NORMAL
        // Integer arithmetic: volume 7 of max 15 gives 700 / 15 = 46; isMuted is true for silent
        // and vibrate ringer modes alike.
        val volumePercentage = (currentVolume * 100) / maxVolume
        LogUtils.log("接收语音","通知提示音：$volumePercentage，静音：$isMuted")
    }

    /**
     * 回到前台时，处理待展开的通话：有缩小的悬浮窗则重新创建，否则隐藏悬浮窗
     */
    fun consumePendingExpandOnForeground() {
        // Acts only during a call: a shrunk window marked pending is recreated, otherwise any
        // window is hidden.
        App.appScope().launch(Dispatchers.Main) {
            if (callState.value != VoiceCallUIStatus.IDLE) {
                if (expandPending.get()) {
                    createFloatWindow()
                } else {
                    floatWindowManager.hide()
                }
            }
        }
    }

    /**
     * 创建悬浮窗(通话页缩小时)
     */
    private fun createFloatWindow() {
        // Tapping the shrunk window clears the pending mark; in the foreground it just hides, in
        // the background it opens the main screen with EXPAND_CALL.
        floatWindowManager.showShrunkWindow(
            {
                LogUtils.log("通话页面", "点击：展开")
                expandPending.set(false)
                if (App.get().isForeground.value as Boolean) {
                    floatWindowManager.hide()
                } else {
                    val intent = CallUtils.createMainIntent()
                    intent.putExtra("SAFE_GUARD_FLOAT_ACTION", FloatAction.EXPAND_CALL.value)
                    intent.putExtra("SAFE_GUARD_FLOAT_ACTION_SOURCE", FloatActionSource.FloatWindow.value)
                    ActivityStarter.start(context, intent)
                }
            },
            { success, msg ->
                if (success) {
                    floatWindowManager.dismissIncomingWindow()
                    expandPending.set(true)
                    LogUtils.log("缩小的悬浮窗", "创建成功")
                } else {
                    LogUtils.log("缩小的悬浮窗", "创建失败：$msg")
                }
                if (_callState.value == VoiceCallUIStatus.IDLE) { // 通话已经结束
                    floatWindowManager.dismissShrunkWindow()
                    expandPending.set(false)
                }
            },
            {
                LogUtils.log("缩小的悬浮窗", "销毁")
            }
        )
    }

    /**
     * 关闭悬浮窗
     */
    fun dismissFloatWindow() {
        // Only hides; expandPending is untouched, so consumePendingExpandOnForeground can show the
        // shrunk window again.
        floatWindowManager.hide()
    }

    companion object {
        // 获取 VoiceCallSingleton 实例
        fun getInstance(): VoiceCallSingleton {
           // Nothing is cached here; each call asks the Hilt entry point on the application for
           // the instance.
           return EntryPoints.get(App.get(), SingletonEntryPoint::class.java).voiceCallSingleton()
        }
    }
}
