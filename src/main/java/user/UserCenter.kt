package user

import app.chat.business.UserAccountBusinessImpl
import state.UserHolder

/**
 * The View generation's account centre, as its sign-in page calls it: the signed-in account's phone
 * number and calling code, and the account's reload from the server (the app's profile refresh).
 */
object UserCenter {

    val instance: UserCenter get() = this

    val accountRepo: AccountRepo get() = AccountRepo

    /** Reloads the signed-in account from the server; null when it is reloaded, else what went wrong. */
    suspend fun syncAccount(): String? =
        if (UserAccountBusinessImpl.refreshProfile() == null) "同步账号失败" else null

    object AccountRepo {
        val regionCode = Field { UserHolder.accountInfo?.zone.orEmpty().removePrefix("+") }

        val phoneNumber = Field { UserHolder.accountInfo?.phone.orEmpty() }
    }

    /** A value of the account, read when asked for. */
    class Field(private val read: () -> String) {
        val value: String get() = read()
    }
}
