package app.motion.events

// -------------------
// Location trigger
// -------------------
data class LocationTriggerSingle(
    val trigger: String,
    val extraParam: String?,
    val compensateReason: String?,
    val timeoutSec: Int?,
    val onSuccess: suspend (LocationSample) -> Unit,
    val onFail: suspend (LocationError) -> Unit
)
