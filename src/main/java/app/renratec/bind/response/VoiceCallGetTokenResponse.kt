/*
 * Holds a voice call token, its expiry value and a room id; each field defaults to an empty
 * string.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceCallGetTokenResponse(val token: String = "", val expiredTs: String = "", val roomId: String = "")
