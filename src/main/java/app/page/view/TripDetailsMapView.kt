/*
 * Draws the trip-details map: a white stack holds a full-size AmapContainer, and its overlay
 * content is built by appendMapOverlays from one MapScreenState plus a separate track-playback
 * object. The overlays are the route segment polylines, a start marker, an avatar marker, the
 * max-speed and phone event markers, and the playback layer. A marker with a blank markerId, as
 * judged by StringBridge.isBlankText, is left out. Each marker's view is wrapped in an
 * AmapMarkerContentCBO that pairs a list of inputs with the composable that draws it. The map's
 * properties, settings and camera are read directly from model.routeStyle, markerStyle and
 * mapStyle.
 */
package app.page.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import amap.AmapContainer
import app.amap2.AmapContainerSpecial
import app.map.marker.MarkerDetails
import app.mapreuse.MapReuseStrategy
import amap.runtime.AmapTrackPlayback
import app.amap.AmapMarkerAnchorSpecCBO
import app.amap.AmapMarkerContentCBO
import app.amap.AmapTrackPlaybackCBO
import app.amap.overlay2.AmapMarker
import app.amap.overlay2.AmapPolyline
import app.home.map.LineType
import app.home.map.MapScreenState
import app.home.map.TripDetailsMapMarkerModel
import app.map.amap.AmapMarkerIBO
import app.map.amap.AmapPolylineIBO
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.bridge2.StringBridge
import ui.style.BoxStyle3
import ui.style.TextStyle3
import ui.style.FontWeight
import ui.style.TextAlign
import ui.style.StackAlign
import app.bind.BindRadius
import app.renratec.bind.page.foundation.ui.paster.BindText

@Composable
internal fun TripDetailsMapView(
    model: MapScreenState,
    runtimeTrackPlayback: AmapTrackPlaybackCBO,
    onMapLoaded: suspend () -> Unit
) {
    BindStack(
        style = BoxStyle3(
            backgroundColor = "global_color_white_100"
        )
    ) {
        // Only onMapLoaded is passed through. The camera, click, long-click, touch, lifecycle,
        // marker-click and info-window callbacks are all empty lambdas, so the map ignores those
        // events here.
        AmapContainer(
            properties = model.routeStyle,
            settings = model.markerStyle,
            camera = model.mapStyle,
            useGlobalCache = null,
            onMapLoaded = onMapLoaded,
            onCameraChanged = { _ -> },
            onMapClicked = { _ -> },
            onMapLongClicked = { _ -> },
            onMapTouched = { _ -> },
            onLifecycleChanged = { _ -> },
            centerPoint = null,
            special = AmapContainerSpecial(
                Modifier.fillMaxSize(),
                onMarkerClick = { _ -> },
                onInfoWindowClick = { _ -> },
                null,
                MapReuseStrategy.NONE,
                null
            ),
            content = { appendMapOverlays(model, runtimeTrackPlayback) }
        )
    }
}

@Composable
fun appendAvatarMarkerOverlay(model: MapScreenState) {
    // This guard runs before any content is built, so a blank id means no marker and no content
    // object are created for the avatar.
    if (StringBridge.isBlankText(model.secondaryMarker.markerId)) {
        return
    }

    AmapMarker(
        param = AmapMarkerIBO(
            id = model.secondaryMarker.markerId,
            coordinate = model.secondaryMarker.coordinate,
            zIndex = model.heading,
            special = MarkerDetails(content = buildTripDetailsAvatarMarkerContent(model))
        )
    )
}

@Composable
fun appendMapOverlays(
    model: MapScreenState,
    runtimeTrackPlayback: AmapTrackPlaybackCBO
) {
    // The calls emit overlays in this sequence inside the map content. Each overlay also takes its
    // own zIndex from a different model field, or from the playback object.
    appendRuntimeTrackPolylineOverlays(model = model)
    appendStartMarkerOverlay(model = model)
    appendAvatarMarkerOverlay(model = model)
    appendRuntimeEventMarkerOverlays(model = model)
    appendRuntimeTrackPlaybackOverlay(runtimeTrackPlayback = runtimeTrackPlayback)
}

@Composable
fun appendMaxSpeedMarkerOverlay(
    model: MapScreenState,
    marker: TripDetailsMapMarkerModel,
    speedText: String,
    visible: Boolean
) {
    // The 56 x 32 design size matches the pill drawn by MaxSpeedMarkerText. offsetX is applied on
    // top of the anchor with the value given.
    AmapMarker(
        param = AmapMarkerIBO(
            id = marker.markerId,
            coordinate = marker.coordinate,
            anchorSpec = AmapMarkerAnchorSpecCBO(
                designWidth = "56".toFloat(),
                designHeight = "32".toFloat(),
                offsetX = "17".toFloat()
            ),
            zIndex = model.bearing,
            special = MarkerDetails(content = buildTripDetailsMaxSpeedMarkerContent(speedText)),
            visible = visible
        )
    )
}

@Composable
fun appendPhoneMarkerOverlay(
    model: MapScreenState,
    marker: TripDetailsMapMarkerModel,
    visible: Boolean
) {
    AmapMarker(
        param = AmapMarkerIBO(
            id = marker.markerId,
            coordinate = marker.coordinate,
            anchorSpec = AmapMarkerAnchorSpecCBO(
                designWidth = "32".toFloat(),
                designHeight = "32".toFloat(),
                offsetX = "10".toFloat(),
                offsetY = "-6".toFloat()
            ),
            zIndex = model.tilt,
            special = MarkerDetails(content = buildPhoneMarkerIcon()),
            visible = visible
        )
    )
}

@Composable
fun appendRuntimeEventMarkerOverlays(model: MapScreenState) {
    // The max-speed marker is nullable and needs two checks: a non-blank markerId and a non-blank
    // detail text. For example, markerId "m1" with an empty detail adds nothing.
    model.playbackModel.maxSpeedMarker
        ?.takeUnless { StringBridge.isBlankText(it.markerId) }
        ?.let { marker ->
            val speedText = marker.detail
            if (!StringBridge.isBlankText(speedText)) {
                appendMaxSpeedMarkerOverlay(
                    model = model,
                    marker = marker,
                    speedText = speedText,
                    visible = false
                )
            }
        }

    model.playbackModel.phoneMarkerList.forEach { marker ->
        if (StringBridge.isBlankText(marker.markerId)) {
            // This return leaves only the current lambda call. A phone marker with a blank id is
            // skipped and the loop goes on to the next entry.
            return@forEach
        }
        appendPhoneMarkerOverlay(
            model = model,
            marker = marker,
            visible = false
        )
    }
}

@Composable
fun appendRuntimeTrackPlaybackOverlay(runtimeTrackPlayback: AmapTrackPlaybackCBO) {
    AmapTrackPlayback(runtimeTrackPlayback)
}

@Composable
fun appendRuntimeTrackPolylineOverlays(model: MapScreenState) {
    // Each segment adds one polyline keyed by segmentId. All segments share the colour from
    // model.caption and the zIndex from model.scale, and only WALK segments are drawn dotted.
    model.playbackModel.segmentModels.forEach { segment ->
        AmapPolyline(
            param = AmapPolylineIBO(
                id = segment.segmentId,
                points = emptyList(),
                width = polylineWidthOf(segment.lineType),
                color = model.caption,
                isDottedLine = segment.lineType == LineType.WALK,
                zIndex = model.scale
            )
        )
    }
}

@Composable
fun appendStartMarkerOverlay(model: MapScreenState) {
    if (StringBridge.isBlankText(model.primaryMarker.markerId)) {
        return
    }

    // The start marker uses zIndex model.speed. Its anchor offsetY is "24" / 2 = 12, half of the
    // 24-unit design height.
    AmapMarker(
        param = AmapMarkerIBO(
            id = model.primaryMarker.markerId,
            coordinate = model.primaryMarker.coordinate,
            zIndex = model.speed,
            special = MarkerDetails(
                content = buildStartMarkerIcon()
            ),
            anchorSpec = AmapMarkerAnchorSpecCBO(
                designWidth = "24".toFloat(),
                designHeight = "24".toFloat(),
                offsetY = "24".toFloat() / 2.0f
            )
        )
    )
}

/**
 * The inputs list carries the same two values the content lambda reads. The lambda's own parameter
 * is forwarded as refreshScope.
 */
private fun buildTripDetailsAvatarMarkerContent(model: MapScreenState): AmapMarkerContentCBO {
    val imageUrl = model.secondaryMarker.avatarUrl
    val localImage = model.secondaryMarker.avatarPlaceholder
    return AmapMarkerContentCBO(
        inputs = listOf(imageUrl, localImage),
        content = {
            showProfileMiniMarker(
                avatarUrl = imageUrl,
                avatarPlaceholder = localImage,
                refreshScope = it
            )
        }
    )
}

/**
 * The single input is the speed text itself, the same string the label displays.
 */
private fun buildTripDetailsMaxSpeedMarkerContent(speedText: String): AmapMarkerContentCBO {
    return AmapMarkerContentCBO(
        inputs = listOf(speedText),
        content = {
            MaxSpeedMarkerText(speedText = speedText)
        }
    )
}

/**
 * This icon reads no model data, so its inputs list is empty. buildStartMarkerIcon below follows
 * the same pattern.
 */
private fun buildPhoneMarkerIcon(): AmapMarkerContentCBO {
    return AmapMarkerContentCBO(
        inputs = emptyList(),
        content = {
            TripDetailsPhoneMarkerView()
        }
    )
}

private fun buildStartMarkerIcon(): AmapMarkerContentCBO {
    return AmapMarkerContentCBO(
        inputs = emptyList(),
        content = {
            TripDetailsStartMarkerView()
        }
    )
}

// Walking and driving segments share the same stroke width; walking is told apart by the dotted line.
fun polylineWidthOf(lineType: LineType): Float {
    // The when has no else branch, so it must cover every LineType. If a new value is added, this
    // stops compiling until that value gets a width.
    return when (lineType) {
        LineType.WALK, LineType.CAR -> "6".toFloat()
    }
}

/**
 * The max-speed label on the track: the speed text on a white 56 x 32 pill (the marker's anchor
 * spec uses the same design size).
 */
@Composable
private fun MaxSpeedMarkerText(speedText: String) {
    // The radius of "9999" is far larger than the 32-unit height, which rounds the ends fully.
    // Centring comes from both stackAlign and the text's own textAlign.
    BindStack(
        style = BoxStyle3(
            width = "56",
            height = "32",
            backgroundColor = "global_color_white_100",
            radius = BindRadius.all("9999"),
            stackAlign = StackAlign.Center,
        )
    ) {
        // The text is 12-unit bold black on the white background, sized to fit inside the 56-unit
        // width.
        BindText(
            text = speedText,
            style = TextStyle3(
                fontSize = "12",
                fontWeight = FontWeight.Bold,
                textColor = "global_color_black_100",
                textAlign = TextAlign.Center,
            )
        )
    }
}
