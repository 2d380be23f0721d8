/*
 * One playback frame: distance travelled, moving marker position, per-segment points shown, and
 * which speed and phone markers are visible.
 */
package app.home.map

import app.amap.AmapCoordinateCBO

data class TripDetailsTrackPlaybackFrameModel(
    val travelledDistance: Float = 0f,
    val markerPosition: AmapCoordinateCBO = AmapCoordinateCBO(),
    val segmentRenderModels: List<TripDetailsTrackPlaybackSegmentRenderModel> = emptyList(),
    val visibleMaxSpeedMarkerId: String? = null,
    val visiblePhoneMarkerIdSet: Set<String> = emptySet(),
)
