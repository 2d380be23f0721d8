package app.bridge

import app.chat.business.UserAccountBusinessImpl
import app.chat.obo.UserAccountSaveProfile
import app.ibo.AccountProfile
import enums.CacheScope

/**
 * Account profile calls, forwarded to UserAccountBusinessImpl.
 */
object ProfileFacade {

    private val delegate = UserAccountBusinessImpl

    /** Saves [profile] on the server and merges the answer into the held profile. */
    suspend fun submitProfile(profile: AccountProfile): UserAccountSaveProfile = delegate.saveProfile(profile)

    /** Same as [submitProfile]; the caller reads the save result. */
    suspend fun saveProfile(profile: AccountProfile): UserAccountSaveProfile = delegate.saveProfile(profile)

    /** Merges [profile] into the held profile without a server call. */
    suspend fun updateLocalProfile(profile: AccountProfile) = delegate.updateLocalProfile(profile)

    /** Logs out, telling the server only for [cacheScope] SERVER_AND_LOCAL. */
    suspend fun logout(cacheScope: CacheScope) = delegate.logout(cacheScope)

    /** Same as [logout]. */
    suspend fun updateProfileAllScope(scope: CacheScope) = delegate.logout(scope)

    /** Fetches the profile detail and replaces the held profile with it. */
    suspend fun loadProfileDetail() = delegate.refreshProfile()
}
