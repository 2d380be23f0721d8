package app.renratec.bind.repository.request

import zr.g_2

/**
 * Both fields are required; a missing key fails at parse time.
 */
@g_2(generateAdapter = true)
data class ChatPhotoRequestRejectRequest(
    val msgId: String,
    val cameraType: String,
)
