/*
 * Every field has a default, so UserLoginState() means logged out and not yet initialized.
 */
package app.state2

data class UserLoginState(
    val isLogin: Boolean = false,
    val newUser: Boolean = false,
    val initialized: Boolean = false,
    val phone: String = "",
    val pendingBindPhone: Boolean = false
)
