package app.renratec.bind.repository.request

/** Body of /track/memories: whose track (the user's own or the partner's) and the time range in epoch milliseconds. */
data class TrackFootprintsRequest(
    val forSelf: Boolean,
    val startTime: Long,
    val endTime: Long,
)
