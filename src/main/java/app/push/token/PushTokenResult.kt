/*
 * Holds a push token request outcome: a token on success, otherwise a status or message.
 */
package app.push.token

import push.PushStatus

data class PushTokenResult(
    var token: String? = null,
    var errorEnum: PushStatus? = null,
    var detailMessage: String? = null,
) {
    override fun toString(): String =
        "HonorPushGetTokenOBO(token=$token, errorEnum=$errorEnum, detailMessage=$detailMessage)"
}
