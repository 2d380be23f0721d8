/*
 * Mutable settings record with seventeen properties, each defaulting to null, so any subset of
 * keys can be read from JSON. The annotation asks Moshi to build an adapter for it. Time fields
 * are held as strings and the rest as numbers.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserSafeWatchSettingsEntity(
    var desktopGuardAddressTagId: Long? = null,
    var desktopGuardAddressTagName: String? = null,
    var desktopGuardCloseMode: Int? = null,
    var desktopGuardMode: Int? = null,
    var desktopGuardStatus: Int? = null,
    var desktopGuardTime: String? = null,
    var dynamicNoticeMode: Int? = null,
    var dynamicNoticeStatus: Int? = null,
    var dynamicNoticeTime: String? = null,
    var gettingOn: Int? = null,
    var id: Int? = null,
    var status: Int? = null,
    /**
     * user id.
     */
    var uid: Int? = null,
    var unlockEnlargeStatus: Int? = null,
    var islandStatus: Int? = null,
    var realTimeDistanceStatus: Int? = null,
    var displayInformationType: Int? = null
)
