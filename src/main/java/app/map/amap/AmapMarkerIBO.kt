package app.map.amap

import app.amap.AmapCoordinateCBO
import app.amap.AmapMarkerAnchorSpecCBO
import app.amap.MarkerAnimation
import app.map.marker.MarkerDetails

/**
 * Every field is nullable with a null default. The three animation fields between the ANIMATION
 * markers belong together and describe one marker animation.
 */
data class AmapMarkerIBO(
    val id: String? = null,
    val coordinate: AmapCoordinateCBO? = null,
    val anchorSpec: AmapMarkerAnchorSpecCBO? = null,
    val isClickable: Boolean? = null,

    /**
     * The rotation angle of the marker.
     */
    val rotation: Float? = null,

    val title: String? = null,
    val snippet: String? = null,

    /**
     * Sets the visibility of the icon.
     */
    val visible: Boolean? = null,

    /**
     * Sets the index of the marker,
     * which determines the display priority among Markers overlapping at a location.
     */
    val zIndex: Float? = null,

    //  ANIMATION_START
    val markerAnimation: MarkerAnimation? = null,
    val markerAnimationTrigger: Int? = null,
    val isMarkerAnimationLoop: Boolean? = null,

    //  ANIMATION_END

    val special: MarkerDetails? = null,
)
