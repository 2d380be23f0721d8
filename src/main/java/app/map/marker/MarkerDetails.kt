package app.map.marker

import app.amap.AmapInfoWindowContentCBO
import app.amap.AmapInfoWindowOffsetCBO
import app.amap.AmapMarkerContentCBO

/** The composed parts of a map marker: its content, and the info window shown above it with its offset. */
data class MarkerDetails(
    val content: AmapMarkerContentCBO? = null,
    val infoWindowContent: AmapInfoWindowContentCBO? = null,
    val infoWindowOffset: AmapInfoWindowOffsetCBO? = null,
)
