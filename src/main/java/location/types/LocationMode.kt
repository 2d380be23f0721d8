package location.types

/** Location accuracy mode of a request; other modes use high accuracy (AMapLocator.toLocationMode). */
enum class LocationMode { HIGH_ACCURACY, BATTERY_SAVING, ONLY_DEVICE_SENSORS }
