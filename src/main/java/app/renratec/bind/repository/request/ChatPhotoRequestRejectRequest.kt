/*
 * Carries the message id and camera type of a rejected photo request.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatPhotoRequestRejectRequest(
    val msgId: String,
    val cameraType: String,
)
