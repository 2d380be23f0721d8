package enums

enum class NetworkType(val code: Int) {
    NETWORK_2G(2),
    NETWORK_3G(3),
    NETWORK_4G(4),
    NETWORK_5G(5),
    NETWORK_CELLULAR(6),
    NETWORK_ETHERNET(7),
    NETWORK_NO(0),
    NETWORK_UNKNOWN(-1),
    NETWORK_WIFI(1);

    /** Same number as [code]. */
    val value: Int get() = code

    companion object {
        /** The type with this [code]; an unknown or missing code is [NETWORK_UNKNOWN]. */
        fun fromValue(code: Int?): NetworkType = entries.firstOrNull { it.code == code } ?: NETWORK_UNKNOWN
    }
}
