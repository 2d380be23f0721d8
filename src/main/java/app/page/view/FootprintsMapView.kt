/*
 * Renders a footprints map. The map container gets its overlay content from BuildOverlayList,
 * which draws polylines, an optional avatar marker and label markers for each user state in the
 * avatar state's markers. Taps reach the caller's suspend handler in two ways: through the
 * container's marker click callback and through each tag marker's own tap target. Both paths first
 * require findTagByMarkerId to return a tag for the id. Marker ids are built from the label id
 * plus suffixes taken from the avatar state, so one label id yields distinct dot, normal and
 * selected markers.
 */
package app.page.view

import amap.AmapContainer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.amap.AmapCoordinateCBO
import app.amap.AmapMarkerAnchorSpecCBO
import app.amap.AmapMarkerContentCBO
import app.amap.overlay2.AmapMarker
import app.amap.overlay2.AmapMarkerTapTarget
import app.amap.overlay2.AmapPolyline
import app.home.map.FootprintsAvatarState
import app.home.map.FootprintsUserState
import app.map.amap.AmapMarkerIBO
import app.map.amap.AmapPolylineIBO
import app.model2.FootprintsTagOBO
import app.bridge2.StringBridge
import kotlinx.coroutines.launch
import app.amap2.AmapContainerSpecial
import app.map.marker.MarkerDetails
import app.mapreuse.MapReuseStrategy

//地图上显示的数据
@Composable
fun FootprintsMapView(
    mapModel: FootprintsAvatarState,
    findTagByMarkerId: (String) -> FootprintsTagOBO?,
    onTagMarkerClick: suspend (String) -> Unit,
) {
    // The scope is tied to this composition, so a tag click handler that is still running is
    // cancelled when the view leaves composition.
    val scope = rememberCoroutineScope()
    // The overlays are passed to the container as its content instead of being composed here, so
    // they are composed inside the map container.
    val overlayList = @Composable { BuildOverlayList(mapModel, findTagByMarkerId, onTagMarkerClick) }
    val avatarInfo = mapModel.avatarInfo
    val polylineStyle = mapModel.polylineStyle
    val labelStyle = mapModel.labelStyle
    // Ids that have no matching tag are ignored, so the handler runs only for ids that resolve to
    // a tag. The handler is launched in the scope because this callback is not suspending.
    val onOverlayClick: (String) -> Unit = { markerId ->
        if (findTagByMarkerId(markerId) != null) {
            scope.launch { onTagMarkerClick(markerId) }
        }
    }
    // Carries the marker click routing to the container, and the info window click does nothing.
    val overlayOptions = AmapContainerSpecial(
        modifier = Modifier.fillMaxSize(),
        onMarkerClick = onOverlayClick,
        onInfoWindowClick = { },
        null,
        MapReuseStrategy.NONE,
        null,
    )
    // Only the special options and the content are wired here, and every other map callback is an
    // empty lambda.
    AmapContainer(
        properties = polylineStyle,
        settings = labelStyle,
        camera = avatarInfo,
        useGlobalCache = null,
        onMapLoaded = { },
        onCameraChanged = { },
        onMapClicked = { },
        onMapLongClicked = { },
        onMapTouched = { _ -> },
        onLifecycleChanged = { _ -> },
        centerPoint = null,
        special = overlayOptions,
        content = overlayList
    )
}

//绘制轨迹
@Composable
private fun BuildOverlayList(
    model: FootprintsAvatarState,
    findTagByMarkerId: (String) -> FootprintsTagOBO?,
    onTagMarkerClick: suspend (String) -> Unit,
) {
    // Draws one overlay group per entry, in list order, and each entry is a user state.
    model.markers.forEach { entry ->
        BuildOwnerTrackOverlayList(model, entry, findTagByMarkerId, onTagMarkerClick)
    }
}

/**
 * Composes one user's track in this order: polylines, then the avatar marker, then for each label
 * a dot marker and a normal and selected pair of tag markers.
 */
@Composable
private fun BuildOwnerTrackOverlayList(
    model: FootprintsAvatarState,
    model2: FootprintsUserState,
    findTagByMarkerId: (String) -> FootprintsTagOBO?,
    onTagMarkerClick: suspend (String) -> Unit,
) {
    val avatarPoint = model2.avatarPoint
    // A dotted line takes model.mediumSize as its zIndex and a solid line takes model.smallSize,
    // while every other field is copied from the polyline unchanged.
    model2.footprintsPolylines.forEach { polyline ->
        val polylineZ = if (polyline.isDottedLine) model.mediumSize else model.smallSize
        AmapPolyline(
            param = AmapPolylineIBO(
                id = polyline.id,
                points = polyline.points,
                width = polyline.width,
                color = polyline.color,
                colorValues = polyline.colorValues,
                isDottedLine = polyline.isDottedLine,
                useGradient = polyline.useGradient,
                visible = polyline.visible,
                zIndex = polylineZ,
                lineJoinType = polyline.lineJoinType,
                lineCapType = polyline.lineCapType,
                dottedLineType = polyline.dottedLineType,
                textureAssetName = polyline.textureAssetName,
            ),
        )
    }
    // Both conditions are needed, so a set flag with no point draws nothing.
    if (model2.showAvatarMarker && avatarPoint != null) {
        // The id joins the avatar state's icon with the owner name, so users with different owner
        // names get distinct avatar marker ids. isClickable is false.
        AmapMarker(
            param = AmapMarkerIBO(
                id = ownerMarkerId(model.avatarMarkerIcon, model2.ownerName),
                coordinate = AmapCoordinateCBO(avatarPoint.latitude, avatarPoint.longitude),
                anchorSpec = null,
                isClickable = false,
                null,
                null,
                null,
                visible = true,
                zIndex = model.largeSize,
                null,
                null,
                special = MarkerDetails(content = buildAvatarMarkerContent(model2.avatarUrl, model2.avatarPlaceholder)),
            ),
        )
    }
    model2.labelMarkers.forEach { labelMarker ->
        val markerId = labelMarker.markerId
        // Labels with an empty id are skipped entirely, so no dot or tag marker is drawn for them
        // and key is never given an empty id.
        if (markerId.isEmpty()) return@forEach
        // Parsing the literal "8" gives 8f, so the dot's anchor has an 8 by 8 design size with
        // offsetY 4, which is half the height.
        val dotSize = "8".toFloatOrNull() ?: 8f
        // dotSuffix keeps the dot's id apart from the tag marker's bare markerId. The dot is drawn
        // for every non-empty label, whatever its street or highlight.
        AmapMarker(
            param = AmapMarkerIBO(
                id = markerId + model.dotSuffix,
                coordinate = AmapCoordinateCBO(labelMarker.latitude, labelMarker.longitude),
                anchorSpec = AmapMarkerAnchorSpecCBO(
                    designWidth = dotSize,
                    designHeight = dotSize,
                    offsetY = dotSize / 2f,
                ),
                isClickable = false,
                null,
                null,
                null,
                visible = true,
                zIndex = model.largeOffset,
                null,
                null,
                special = MarkerDetails(content = dotMarkerContent()),
            ),
        )
        val isHighlighted = labelMarker.highlighted
        val hasStreet = !StringBridge.isBlankText(labelMarker.street)
        // key ties the pair's composition to markerId, so if labelMarkers is reordered, each pair
        // keeps its own state instead of taking a neighbour's by position.
        key(markerId) {
            // Both tag markers are always composed and only their visibility changes. With a
            // street and highlighted false, this marker shows and the selected one is hidden,
            // while a blank street hides both.
            val normalVisible = hasStreet && !isHighlighted
            // The click lambda looks up the tag again before calling the handler, so a tap is
            // ignored once the label's tag can no longer be found.
            AmapMarker(
                param = AmapMarkerIBO(
                    id = markerId,
                    coordinate = AmapCoordinateCBO(labelMarker.latitude, labelMarker.longitude),
                    anchorSpec = AmapMarkerAnchorSpecCBO(offsetX = 0f),
                    isClickable = true,
                    null,
                    null,
                    null,
                    visible = normalVisible,
                    zIndex = model.minSize,
                    null,
                    null,
                    special = MarkerDetails(content = buildTagMarkerContent(markerId, labelMarker.street, false, onClick = {
                        findTagByMarkerId(markerId) ?: return@buildTagMarkerContent
                        onTagMarkerClick(markerId)
                    })),
                ),
            )
            // When a street exists, this is the complement of normalVisible, so at most one marker
            // of the pair is shown.
            val selectedVisible = hasStreet && isHighlighted
            // selectedSuffix gives this marker its own id. It draws with highlighted true and uses
            // model.maxSize as its zIndex where the normal marker uses minSize.
            AmapMarker(
                param = AmapMarkerIBO(
                    id = markerId + model.selectedSuffix,
                    coordinate = AmapCoordinateCBO(labelMarker.latitude, labelMarker.longitude),
                    anchorSpec = AmapMarkerAnchorSpecCBO(offsetX = 0f),
                    isClickable = true,
                    null,
                    null,
                    null,
                    visible = selectedVisible,
                    zIndex = model.maxSize,
                    null,
                    null,
                    special = MarkerDetails(content = buildTagMarkerContent(markerId, labelMarker.street, true, onClick = {
                        findTagByMarkerId(markerId) ?: return@buildTagMarkerContent
                        onTagMarkerClick(markerId)
                    })),
                ),
            )
        }
    }
}

/**
 * The inputs list holds the same two strings that the content lambda passes to
 * showProfileMiniMarker.
 */
private fun buildAvatarMarkerContent(avatarUrl: String, avatarPlaceholder: String): AmapMarkerContentCBO =
    AmapMarkerContentCBO(
        inputs = listOf(avatarUrl, avatarPlaceholder),
        content = {
            showProfileMiniMarker(avatarUrl, avatarPlaceholder, it)
        },
    )

/**
 * For example, "icon" and "owner" give "icon_owner".
 */
private fun ownerMarkerId(avatarMarkerId: String, owner: String): String =
    avatarMarkerId + "_" + owner

/**
 * The "8" in inputs matches the dot size parsed above, and the content is the shared
 * FootprintsMapSingletons.overlayContent instead of a new lambda per call.
 */
private fun dotMarkerContent(): AmapMarkerContentCBO =
    AmapMarkerContentCBO(
        inputs = listOf("8"),
        content = FootprintsMapSingletons.overlayContent,
    )

/**
 * Both call sites pass the label's street as owner. The tap target runs onClick, and inputs holds
 * the id together with the two values the view reads.
 */
private fun buildTagMarkerContent(
    markerId: String,
    owner: String,
    highlighted: Boolean,
    onClick: suspend () -> Unit,
): AmapMarkerContentCBO =
    AmapMarkerContentCBO(
        inputs = listOf(markerId, owner, highlighted),
        content = {
            AmapMarkerTapTarget(onTap = onClick) {
                // The same view draws both tag markers of a pair, and only highlighted differs
                // between them.
                FootprintsTagMarkerView(owner, highlighted)
            }
        },
    )
