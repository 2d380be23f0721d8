package model

/** The Wi-Fi the phone is on, as read after a network change; both null off Wi-Fi or when unreadable. */
data class NetworkSnapshot(
    val ssid: String? = null,
    val bssid: String? = null,
)
