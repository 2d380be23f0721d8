/*
 * Carries launch data: a token, a sign key and four backup domain groups, each nullable and mapped
 * by Moshi.
 */
package app.renratec.bind.app

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LaunchStartupVO(
    val token: String?,
    val signKey: String?,
    val backupDomain: LaunchStartupDomainVO?,
    val backupStaticDomain: LaunchStartupDomainVO?,
    val backupUserStaticDomain: LaunchStartupDomainVO?,
    val backupChatStaticDomain: LaunchStartupDomainVO?
)
