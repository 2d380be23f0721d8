/*
 * Pairs a source string with a playback mode that starts HIDDEN.
 */
package app.home.map

import enums.PhonePickupPlayback

data class HomeMapPhonePickupModel(
    val source: String = "",
    val playback: PhonePickupPlayback = PhonePickupPlayback.HIDDEN
)
