package app.renratec.bind.repository.request

import zr.g_2

/**
 * msgId is nullable, so a missing or null key still gives an instance.
 */
@g_2(generateAdapter = true)
data class ChatConfirmSendRequest(var msgId: String?)
