package app.motion.events

/**
 * Failure report for a location request; isSingle distinguishes one-shot requests from continuous
 * updates.
 */
data class LocationError(
    val code: String,
    val message: String,
    val source: String,
    val isSingle: Boolean
)
