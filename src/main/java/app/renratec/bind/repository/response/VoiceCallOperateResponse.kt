/*
 * Three string properties, each an empty string when absent.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceCallOperateResponse(
        val event:String = "",

        val roomId:String = "",
        val token:String = ""
)
