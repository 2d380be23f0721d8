/*
 * Immutable animation data made of the full track coordinates and per-segment models. Both lists
 * default to empty.
 */
package app.home.map

import app.amap.AmapCoordinateCBO

data class TripDetailsTrackAnimationModel(
    val fullPoints: List<AmapCoordinateCBO> = emptyList(),
    val segmentModels: List<TripDetailsTrackSegmentModel> = emptyList()
)
