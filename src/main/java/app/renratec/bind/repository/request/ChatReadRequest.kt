package app.renratec.bind.repository.request

import zr.g_2

/**
 * The two lists are separate fields; their lengths are not checked against each other.
 */
@g_2(generateAdapter = true)
data class ChatReadRequest(
    var msgIds: List<String>,
    var sendTimes: List<Long>,
)
