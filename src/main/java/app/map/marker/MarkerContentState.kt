/*
 * Holds one map marker together with mutable bookkeeping for its rendered content: a bitmap
 * descriptor, a generation counter, the last input signature, a render state, and flags for
 * running capture and pending refresh.
 */
package app.map.marker

import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.Marker
import amap.overlay.MarkerComposeState

class MarkerContentState(
    val marker: Marker,
    var markerAnimationTrigger: Int?,
    var isMarkerAnimationLoop: Boolean,
    var hasResolvedIcon: Boolean,
    var markerContentBitmapDescriptor: BitmapDescriptor?,
    var markerContentGeneration: Int,
    var markerContentInputSignature: List<Any>?,
    var markerContentRenderState: MarkerComposeState?,
    var isMarkerContentCaptureRunning: Boolean,
    var hasPendingMarkerContentRefresh: Boolean
)
