package app.home.map

/**
 * Pairs a map marker with a reveal distance; the defaults are a default marker and 0f.
 */
data class TripDetailsPlaybackEventMarkerModel(
    val marker: TripDetailsMapMarkerModel = TripDetailsMapMarkerModel(),
    val revealDistance: Float = 0f,
)
