/*
 * Holds a token, a sign key and four backup domain descriptors, each parsed as a
 * LaunchStartupDomainResponse. Every field may be null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LaunchStartupResponse(
    val token: String?,
    val signKey: String?,
    val backupDomain: LaunchStartupDomainResponse?,
    val backupStaticDomain: LaunchStartupDomainResponse?,
    val backupUserStaticDomain: LaunchStartupDomainResponse?,
    val backupChatStaticDomain: LaunchStartupDomainResponse?,
)
