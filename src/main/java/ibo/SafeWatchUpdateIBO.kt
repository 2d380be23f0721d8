/*
 * Carries optional safe-watch setting values; every field defaults to null, so an instance may
 * hold any subset of them.
 */
package ibo

data class SafeWatchUpdateIBO(
    val desktopGuardStatus: Int? = null,
    val realTimeDistanceStatus: Int? = null,
    val islandStatus: Int? = null,
    val desktopGuardAddressTagId: Long? = null,
    val desktopGuardAddressTagName: String? = null,
    val displayInformationType: Int? = null,
)
