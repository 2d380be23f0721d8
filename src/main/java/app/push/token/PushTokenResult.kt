package app.push.token

import app.launch.events.LaunchEvents

/**
 * All fields are nullable; a result holds either a token or error details.
 */
data class PushTokenResult(
    var token: String? = null,
    var errorEnum: LaunchEvents? = null,
    var detailMessage: String? = null,
)
