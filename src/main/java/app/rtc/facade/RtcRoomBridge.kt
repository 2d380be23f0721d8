/*
 * Exposes room start, join and leave, playback volume and capture mute as suspend functions, each
 * delegating one-to-one to the shared VolcengineRtcExchange object and returning its result
 * unchanged.
 */
package app.rtc.facade

import ra.VolcengineRtcExchange
import rtc.events.VolcengineRTCSetEventHandlerIBO

object RtcRoomBridge {
    private val engine = VolcengineRtcExchange

    /** 创建指定房间。 */
    suspend fun startRoom(roomId: String, token: String) = engine.start(roomId, token)

    /** 离开当前房间；[resetRoomState] 指定是否重置房间状态。 */
    suspend fun leaveRoom(resetRoomState: Boolean) = engine.stop(resetRoomState)

    /** 以指定用户加入，并设置是否自动发布、自动订阅音频。 */
    suspend fun joinRoom(
        userId: String,
        extraInfo: String?,
        autoPublish: Boolean,
        autoSubscribeAudio: Boolean,
    ) = engine.joinRoom(userId, extraInfo, autoPublish, autoSubscribeAudio)

    /** 设置静音状态以及静音时与正常时的音量。 */
    suspend fun setPlaybackVolume(
        mute: Boolean,
        muteVolume: Int,
        normalVolume: Int,
    ) = engine.setPlaybackVolume(mute, muteVolume, normalVolume)

    /** 设置本地音频采集静音。 */
    suspend fun muteLocalAudio(mute: Boolean) = engine.setAudioCaptureMuted(mute)

    /**
     * Unlike the other members, this one is not suspending, so the handler can be set outside a
     * coroutine; the object is passed straight through to setCallback.
     */
    fun setEventHandler(ibo: VolcengineRTCSetEventHandlerIBO) = engine.setCallback(ibo)
}
