package app.motion.events

import tracking.AccuracyMode
import tracking.ActivityType

/**
 * Update policy; singleTimeoutSec applies to one-shot requests, the other intervals to continuous
 * tracking.
 */
data class LocationUpdatePolicy(
    val motionMode: ActivityType,
    val realtimeOn: Boolean,
    val timeIntervalSec: Int,
    val distanceIntervalMeter: Double,
    val accuracyMode: AccuracyMode,
    val singleTimeoutSec: Int
)
