/*
 * Carries the outcome of a push token request as three nullable fields: the token, a PushStatus
 * and a detail message. Only the token is exposed, and equality, hashing and text form all cover
 * the three fields.
 */
package push.token

import push.PushStatus

class PushTokenResult(
    private val token: String?,
    private val errorEnum: PushStatus?,
    private val detailMessage: String?
){

    /**
     * Returns the Xiaomi push token, which may be null.
     */
    @Suppress("unused")
    val pushToken: String?
        get() = token

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushTokenResult) return false
        // Each field is compared with ==, so two nulls count as equal.
        if (token != other.token) return false
        if (errorEnum != other.errorEnum) return false
        if (detailMessage != other.detailMessage) return false
        return true
    }

    override fun hashCode(): Int {
        // Each null field counts as 0 and each step multiplies by 31, so results that are equal by
        // equals hash alike.
        var result = token?.hashCode() ?: 0
        result = 31 * result + (errorEnum?.hashCode() ?: 0)
        result = 31 * result + (detailMessage?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "XiaomiPushGetTokenOBO(token=$token, errorEnum=$errorEnum, detailMessage=$detailMessage)"
    }


}
