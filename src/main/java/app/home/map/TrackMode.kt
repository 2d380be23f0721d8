package app.home.map

/**
 * What the trip-details camera follows: the whole track's bounds, or the moving avatar marker
 * during playback.
 */
enum class TrackMode {
    TRACK_BOUNDS,
    AVATAR_MARKER
}
