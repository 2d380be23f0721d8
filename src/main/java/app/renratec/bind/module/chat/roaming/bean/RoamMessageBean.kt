package app.renratec.bind.module.chat.roaming.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One roamed chat message as the server lists it (read and written by RoamMessageBeanJsonAdapter);
 * an absent key keeps its default.
 */
@JsonClass(generateAdapter = true)
data class RoamMessageBean(
    @Json(name = "msg_id") val msgId: String = "",
    @Json(name = "msg_type") val msgType: String = "",
    @Json(name = "msg_from") val msgFrom: String = "",
    @Json(name = "msg_to") val msgTo: String = "",
    @Json(name = "msg_time") val msgTime: Long = 0L,
    @Json(name = "msg_body_type") val msgBodyType: Int = 0,
    @Json(name = "msg_day") val msgDay: Long = 0L,
    @Json(name = "msg_txt") val msgTxt: String = "",
    @Json(name = "event_type") val eventType: String = "",
    @Json(name = "msg_img_url") val msgImgUrl: String = "",
    @Json(name = "msg_audio_url") val msgAudioUrl: String = "",
    @Json(name = "file_size_width") val fileSizeWidth: Int = 0,
    @Json(name = "file_size_height") val fileSizeHeight: Int = 0,
    @Json(name = "file_length") val fileLength: Long = 0L,
    @Json(name = "file_duration") val fileDuration: Int = 0,
    @Json(name = "msg_emoji") val msgEmoji: String = "",
    @Json(name = "msg_system") val msgSystem: String = "",
    @Json(name = "msg_video_playing") val msgVideoPlaying: String = "",
)
