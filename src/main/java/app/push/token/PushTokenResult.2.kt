package app.push.token

import honorpush.LaunchEvents

/**
 * toString prints the name HonorPushGetTokenOBO instead of this class's name.
 */
data class PushTokenResult(val token: String?, val errorEnum: LaunchEvents?, val detailMessage: String?) {
    override fun toString(): String =
        "HonorPushGetTokenOBO(token=$token, errorEnum=$errorEnum, detailMessage=$detailMessage)"
}
