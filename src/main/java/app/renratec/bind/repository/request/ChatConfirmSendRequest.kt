/*
 * Request body with one nullable msgId, serialized by a generated Moshi adapter.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatConfirmSendRequest(var msgId: String?)
