// Stand-in for the RTC engine (Volcengine RTC / ByteRTC, com.volcengine:VolcEngineRTC, not served
// by Maven Central). An RTC engine needs a media server that cannot be had here: this plain
// stand-in keeps the room, mute and volume state the app sets, reports each call's outcome from
// that state and carries no audio. Only the members the app calls are here.
package ra

import rtc.events.VolcengineRTCSetEventHandlerIBO
import rtc.result.JoinRoomResult
import rtc.result.MuteAllRemoteVolumeStreamsResult
import rtc.result.MuteLocalAudioResult
import rtc.result.StartResult
import rtc.result.StopResult

object VolcengineRtcExchange {
    private var handlers: VolcengineRTCSetEventHandlerIBO? = null
    private var roomId: String? = null
    private var token: String? = null
    private var joinedUserId: String? = null
    var isAudioCaptureMuted = false
        private set
    var playbackVolume = 100
        private set

    /** Creates the room for [roomId]; a room needs both an id and a token. */
    fun start(roomId: String, token: String): StartResult {
        if (roomId.isEmpty() || token.isEmpty()) {
            return StartResult(false, -1, "room id and token are required")
        }
        this.roomId = roomId
        this.token = token
        return StartResult(true, 0, "")
    }

    /** Leaves and drops the room; [resetRoomState] also clears the mute and volume state. */
    fun stop(resetRoomState: Boolean): StopResult {
        val hadRoom = roomId != null
        roomId = null
        token = null
        joinedUserId = null
        if (resetRoomState) {
            isAudioCaptureMuted = false
            playbackVolume = 100
        }
        return StopResult(hadRoom)
    }

    /** Joins the started room and reports the result to the join callback, as the engine does. */
    suspend fun joinRoom(
        userId: String,
        extraInfo: String?,
        autoPublish: Boolean,
        autoSubscribeAudio: Boolean,
    ): JoinRoomResult {
        val result = if (roomId == null) {
            JoinRoomResult(false, -1, "room not started")
        } else {
            joinedUserId = userId
            JoinRoomResult(true, 0, "")
        }
        handlers?.onSelfJoinResult?.invoke(result.success, result.errorCode, result.errorMessage)
        return result
    }

    fun setPlaybackVolume(mute: Boolean, muteVolume: Int, normalVolume: Int): MuteAllRemoteVolumeStreamsResult {
        playbackVolume = if (mute) muteVolume else normalVolume
        return MuteAllRemoteVolumeStreamsResult(roomId != null, playbackVolume)
    }

    fun setAudioCaptureMuted(mute: Boolean): MuteLocalAudioResult {
        isAudioCaptureMuted = mute
        return MuteLocalAudioResult(roomId != null)
    }

    fun setCallback(handlers: VolcengineRTCSetEventHandlerIBO) {
        this.handlers = handlers
    }
}
