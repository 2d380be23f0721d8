/*
 * Holds the combined safe-guard settings: the two nested configs plus four Int flags. Each boolean
 * getter is true only when its flag is exactly 1, so 0, 2 or -1 all read false. The generated JSON
 * adapter falls back to these defaults when a key is missing.
 */
package app.renratec.bind.module.small_report.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SafeGuardConfig(
    var dynamic: SafeGuardDynamicConfig = SafeGuardDynamicConfig(),
    var safety: SafeGuardSafetyConfig = SafeGuardSafetyConfig(),
    var gettingOn: Int = 0,
    var dynamicVip: Int = 0,
    var safetyVip: Int = 0,
    var gettingOnVip: Int = 0,
) {
    val isDynamicVip: Boolean
        get() = dynamicVip == 1

    val isGettingOnVip: Boolean
        get() = gettingOnVip == 1

    val isGettingOn: Boolean
        get() = gettingOn == 1

    val isSafetyVip: Boolean
        get() = safetyVip == 1
}
