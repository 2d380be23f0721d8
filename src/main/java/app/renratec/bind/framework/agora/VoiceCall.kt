/*
 * Wraps an Agora RtcEngine for a voice channel. Construction creates the engine with
 * rtcEventHandler, sets the communication profile and turns on the speakerphone; joinChannel
 * fetches a token asynchronously and then joins; destroy leaves the channel and releases the
 * engine. Engine callbacks are logged and passed on to watchTogetherActivity, which is set only
 * when the constructing context is a WatchTogetherActivity. Engine calls go through safe calls, so
 * if creation failed, or after destroy, they do nothing.
 */
package app.renratec.bind.framework.agora

import android.content.Context
import android.util.Log
import app.renratec.bind.module.dlna.WatchTogetherActivity
import app.renratec.bind.framework.account.AccountProvider
import app.renratec.bind.framework.ui.toast.Toaster
import app.renratec.bind.framework.core.Logger
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

/**
 * 语音通话功能模块实现
 */
class VoiceCall(context: Context) {

    /**
     * 继承父类进行实现
     */
    val rtcEventHandler: IRtcEngineEventHandler = object: IRtcEngineEventHandler() {
        override fun onRtcStats(stats: RtcStats?) {
        }

        /**
         * 加入频道回调函数
         */
        override fun onJoinChannelSuccess(
            s: String?,
            uid: Int,
            i: Int
        ) {
            Logger.of(VoiceCall@this).info(">>> VoiceCall join channel success")
            setJoinedChannel(true)
            // Callbacks read watchTogetherActivity when they fire, so reassigning that property
            // redirects later events.
            watchTogetherActivity?.onJoinChannelSuccess(s, uid, i)
        }

        /**
         * 离开频道回调函数
         */
        override fun onLeaveChannel(stats: RtcStats?) {
            Logger.of(VoiceCall@this).info(">>> VoiceCall leave channel")
            setJoinedChannel(false)
            setDialing(false)
            watchTogetherActivity?.onLeaveChannel(stats)
        }

        /**
         * 用户加入回调函数
         */
        override fun onUserJoined(uid: Int, elapsed: Int) {
            Logger.of(VoiceCall@this).info(">>> VoiceCall couple joined")
            setDialing(false)
            watchTogetherActivity?.onUserJoined(uid, elapsed)
        }

        /**
         * 用户离开回调函数
         */
        override fun onUserOffline(uid: Int, reason: Int) {
            Logger.of(VoiceCall@this).info(">>> VoiceCall couple offline")
            setDialing(false)
            watchTogetherActivity?.onUserOffline(uid, reason)
        }
    }

    /**
     * 同屏观影活动对象实例
     */
    var watchTogetherActivity: WatchTogetherActivity? = context as? WatchTogetherActivity

    /**
     * Agora语音通话对象
     */
    var rtcEngine: RtcEngine? = null

    /**
     * Runs after the property initializers above, so rtcEngine's null initializer cannot overwrite
     * the engine set here.
     */
    init {
        try {
            rtcEngine = RtcEngine.create(context, "YOUR_AGORA_APP_ID", rtcEventHandler)
            rtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION)
            speakerAudio(true)
        } catch (e: Exception) {
            // On failure rtcEngine stays null instead of the constructor throwing.
            Logger.of(VoiceCall@this).error("NEED TO check rtc sdk init fatal error\n ${Log.getStackTraceString(e)}")
        }
    }

    /**
     * 释放资源
     */
    fun destroy() {
        leaveChannel()
        // The leave is requested first, while the engine still exists; clearing the reference
        // afterwards turns later calls into no-ops.
        RtcEngine.destroy()
        rtcEngine = null
    }

    /**
     * 加入频道
     */
    fun joinChannel() {
        // An error message takes precedence over any token, and a null token shows its own toast;
        // both toasts go through runOnUiThread and are skipped when no activity is set.
        AccountProvider.getInstance().fetchAgoraToken { tokenBean, msg ->
            if(msg != null) {
                watchTogetherActivity?.runOnUiThread { Toaster.show("通话频道获取失败：$msg") }
                return@fetchAgoraToken
            }
            if(null == tokenBean) {
                watchTogetherActivity?.runOnUiThread(ShowEmptyChannelTask)
                return@fetchAgoraToken
            }
            // Joins with the fetched token and channel name, using the current user's account
            // value as the user identity.
            rtcEngine?.joinChannelWithUserAccount(tokenBean.token, tokenBean.channelName,
                AccountProvider.getInstance().currentUser().userAccount().value)
        }
    }

    /**
     * 离开频道
     */
    fun leaveChannel() {
        rtcEngine?.leaveChannel()
    }

    /**
     * 是否使用扬声器
     */
    fun speakerAudio(enable: Boolean) {
        rtcEngine?.setEnableSpeakerphone(enable)
    }

    /**
     * 拨号状态变化，不做处理
     */
    fun setDialing(dialing: Boolean) {
    }

    /**
     * 进入频道状态变化，不做处理
     */
    fun setJoinedChannel(joined: Boolean) {
    }

    /**
     * 获取频道为空时的提示任务
     */
    private object ShowEmptyChannelTask: Runnable {
        override fun run() {
            Toaster.show("通话频道信息获取为空")
        }
    }

}
