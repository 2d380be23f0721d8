package app.home.map

/**
 * Fields are nullable and mutable, so readers must handle absent coordinates or timestamps.
 */
data class LocationInfo(
    var avatar: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var street: String? = null,
    var updateTime: Long? = null,
    var lastUpdateTime: String? = null,
)
