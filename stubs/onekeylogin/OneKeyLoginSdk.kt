// Stand-in for the mobile operators' one-key sign-in SDK (GY one-key login; not served, a sign-in service):
// it refuses — the pre-login reports the service unavailable, so there is no masked number and no operator
// slogan, and the app falls back to its SMS sign-in. Only the members the app calls.
package onekeylogin

object OneKeyLoginSdk {
    /** Asks the operator for the SIM's number ahead of the sign-in: unavailable here. */
    fun preLogin(): Boolean = false

    /** The masked number of a successful pre-login: none. */
    fun maskedPhoneNumber(): String = ""

    /** The operator's slogan ("认证服务由…提供") of a successful pre-login: none. */
    fun slogan(): String = ""
}
