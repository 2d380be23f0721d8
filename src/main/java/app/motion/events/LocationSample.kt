package app.motion.events

/**
 * Nullable fields may be absent from a sample; isForeign is an Int, not a Boolean, so callers
 * compare against numbers.
 */
data class LocationSample(
    val longitude: Double,
    val latitude: Double,
    val gpsLocateTime: Long,
    val accuracy: Double,
    val speed: Double,
    val source: String,
    val isForeign: Int,
    val isSingle: Boolean,
    val direction: Double?,
    val altitude: Double?,
    val verticalAccuracy: Double?,
    val isSimulatedBySoftware: Boolean?,
    val isProducedByAccessory: Boolean?,
    val gpsStatusType: String?
)
