package app.ibo

/**
 * A change to the safe watch settings from the settings page; a null field is not part of the change.
 */
data class SafeWatchUpdate(
    val desktopGuardAddressTagId: Long? = null,
    val desktopGuardAddressTagName: String? = null,
    val desktopGuardStatus: Int? = null,
    val displayInformationType: Int? = null,
    val islandStatus: Int? = null,
    val realTimeDistanceStatus: Int? = null,
)
