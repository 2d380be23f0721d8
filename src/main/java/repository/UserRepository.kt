package repository

import app.launch.ProfileSetup
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import state.UserHolder

/** The View generation's user store, over the app's held account and its profile-setup job (ProfileSetup). */
object UserRepository {

    fun instance(): UserRepository = this

    fun currentUser(): User = User

    object User {
        /** The name the user is shown by: the nickname, else the phone number. */
        fun displayName(): String = UserHolder.accountInfo?.nickname?.takeIf { it.isNotEmpty() } ?: UserHolder.accountInfo?.phone.orEmpty()
    }

    /**
     * Saves the user's profile (a local avatar is uploaded first) through the profile-setup job; [callback] gets null
     * once saved, else the failure. The profile keeps no sex code, birthday, signature, home town or tags: those are
     * not sent.
     */
    fun updateProfile(
        nickname: String,
        gender: Int?,
        avatar: String,
        sexCode: Int?,
        birthday: String?,
        signature: String?,
        hometown: String?,
        tags: List<String>?,
        callback: (Throwable?) -> Unit,
    ) {
        AppEntry.scope.launch(Dispatchers.Main) {
            val result = ProfileSetup.saveProfile(avatar, nickname, gender ?: 0)
            callback(if (result.success) null else Exception(result.message))
        }
    }
}
