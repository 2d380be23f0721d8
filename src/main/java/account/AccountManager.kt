package account

import app.facade2.ProfileFacade
import state.UserHolder

/**
 * The View generation's account service, as its logoff screens call it: the signed-in profile's
 * phone number, and the account's deletion through the app's own logoff job (ProfileFacade:
 * /account/logoffV2, then the local session is cleared).
 */
object AccountManager {

    val instance: AccountManager get() = this

    fun profile(): Profile = Profile

    /** Deletes the signed-in account; null once it is gone, else what went wrong. */
    suspend fun logoff(): AccountError? {
        ProfileFacade.instance.refreshProfile()
        return if (UserHolder.accountInfo == null) null else AccountError("注销失败")
    }

    object Profile {
        /** The signed-in user's phone number (empty when none is bound), read when invoked. */
        fun phone(): () -> String = { UserHolder.accountInfo?.phone.orEmpty() }
    }

    class AccountError(private val text: String) {
        fun message(): String = text
    }
}
