/*
 * Three string properties that default to empty strings, so any may be absent.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceCallGetTokenResponse(
        val token:String = "",
        val expiredTs:String = "",
        val roomId:String = ""
)
