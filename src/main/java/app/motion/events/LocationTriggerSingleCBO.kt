package app.motion.events

// -------------------
// Location trigger
// -------------------
data class LocationTriggerSingleCBO(
    val trigger: String,
    val extraParam: String?,
    val compensateReason: String?,
    val timeoutSec: Int?,
    val onSuccess: suspend (LocationSampleCBO) -> Unit,
    val onFail: suspend (LocationErrorCBO) -> Unit
)
