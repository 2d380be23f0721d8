package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/**
 * 通话系统 》 通话操作<p>
 *
 */
@JsonClass(generateAdapter = true)
data class VoiceCallOperateRequest(val event :String = "" ,val roomId :String = "" )
