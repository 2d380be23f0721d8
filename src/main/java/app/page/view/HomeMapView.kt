/*
 * Renders the home screen map and its overlays from a single HomeMapState. HomeMapView hosts the
 * map container, and its content calls AppendLoadedMapOverlays. That function logs the current
 * show flags, then adds each overlay group in a fixed order: self marker, partner accuracy circle,
 * address labels, distance line, both distance markers, the screen-edge runtime, the partner info
 * window and the smooth-move routes. Most Append functions read one slice of the state and emit
 * nothing when its show flag is off. The build helpers wrap marker views into content objects
 * whose inputs list the fields each view shows, and the constants below give their design sizes
 * and anchor offsets.
 */
package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.amap.AmapCoordinateCBO
import app.amap.AmapInfoWindowContentCBO
import app.amap.AmapInfoWindowOffsetCBO
import app.amap.AmapMarkerAnchorSpecCBO
import app.amap.AmapMarkerContentCBO
import app.amap.MarkerRefresher
import app.amap.AmapScreenEdgeMarkerCBO as ScreenEdgeMarker
import app.amap.AmapSmoothMoveCBO as SmoothMove
import amap.AmapContainer
import app.amap.overlay2.AmapCircle
import app.amap.overlay2.AmapMarker
import app.amap.overlay2.AmapPolyline
import app.amap.overlay2.MarkerInfoWindow
import app.bridge2.ColorBridge
import app.bridge2.DebugReportBridge
import app.bridge2.LayoutBridge
import app.home.map.HomeMapDistanceMarkerModel
import app.home.map.HomeMapPlaceMarkerModel
import app.home.map.HomeMapState
import app.home.map.HomeMapMarkerModel
import app.map.amap.AmapCircleIBO
import app.map.amap.AmapMarkerIBO
import app.map.amap.AmapPolylineIBO
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.amap2.AmapContainerSpecial
import app.mapreuse.MapReuseStrategy
import androidx.compose.foundation.layout.fillMaxSize
import app.map.marker.MarkerDetails
import amap.node.ActionOffset
import amap.node.MapEvent
import amap.runtime.AmapScreenEdgeMarker
import amap.runtime.AmapSmoothMove
import app.map.line.DottedLineType
import ui.style.ImageStyle

/**
 * Design height of a distance marker: 8 + 4 * 2 = 16. The same value is used as designHeight in
 * both distance marker anchor specs.
 */
internal val MarkerBaseSize = "8".toFloat() + "4".toFloat() * 2f

/**
 * Half of MarkerBaseSize, so 16 / 2 = 8. It is used as offsetY in the distance marker anchors.
 */
internal val MarkerHalfSize = MarkerBaseSize/2f

/**
 * Side length of the square direction ring. It matches the 160 by 160 image in
 * BuildSelfDirectionMarkerView, so the anchor size and the drawn size stay the same.
 */
internal val AccuracyRingSize = "160".toFloat()

internal val AccuracyRingHalfSize = AccuracyRingSize/2f

/**
 * Width and height of the self marker view. Their halves (48 and 90) are the anchor offsets that
 * AppendSelfMarkerOverlay passes with them.
 */
internal val SelfMarkerWidth = 96f

internal val SelfMarkerHeight = 180f

internal val SelfMarkerHalfWidth = SelfMarkerWidth/2f

internal val SelfMarkerHalfHeight = SelfMarkerHeight/2f

/**
 * Lists only the place icon as input, so a change to the icon is what marks this label content as
 * changed. The view also receives the refresher that the content lambda is given.
 */
internal fun buildAddressLabelMarkerContent(
    placeMarker: HomeMapPlaceMarkerModel,
): AmapMarkerContentCBO =
    AmapMarkerContentCBO(
        inputs = listOf(placeMarker.icon),
        // The content lambda runs with the marker refresher as its receiver.
        content = {
            HomeMapAddressLabelMarkerView(marker = placeMarker, refreshScope = it)
        },
    )

/**
 * Keyed on the distance text alone, because that is the value the distance view shows. Both the
 * primary and the secondary card markers use this builder.
 */
internal fun buildDistanceMarkerContent(distanceMarker: HomeMapDistanceMarkerModel): AmapMarkerContentCBO =
    AmapMarkerContentCBO(
        inputs = listOf(distanceMarker.distanceText),
        content = { HomeMapDistanceMarkerView(marker = distanceMarker) },
    )

/**
 * Returns a bare composable rather than a content object, because the partner marker shows it as
 * info window content, which supplies its own inputs list. It passes false and no refresher,
 * unlike BuildSelfMarkerView, and forwards both click callbacks.
 */
internal fun buildPartnerMarkerContent(
    marker: HomeMapMarkerModel,
    onAlertTipsButtonClick: suspend () -> Unit,
    onProfilePinClick: suspend () -> Unit,
): @Composable () -> Unit =
    {
        HomeMapProfileMarkerView(
            marker,
            false,
            null,
            onAlertTipsButtonClick,
            onProfilePinClick,
        )
    }

/**
 * Empty content with no inputs. The partner marker uses it so that the marker itself draws nothing
 * and only its info window shows the profile.
 */
internal fun buildBlankMarkerContent(): AmapMarkerContentCBO =
    AmapMarkerContentCBO(
        inputs = emptyList(),
        content = {
        },
    )

/**
 * Draws the direction image with no inputs. Its rotation comes from the marker's rotation
 * parameter, not from the content.
 */
internal fun buildPlainMarkerContent(): AmapMarkerContentCBO = AmapMarkerContentCBO(
        inputs = emptyList(),
        content = {
            BuildSelfDirectionMarkerView()
        },
    )

/**
 * Keyed on the avatar URL, the avatar placeholder and the nickname. The lambda's argument is
 * passed on to BuildSelfMarkerView as markerRefreshVersion.
 */
internal fun buildSelfMarkerContent(
    marker: HomeMapMarkerModel,
): AmapMarkerContentCBO =
    AmapMarkerContentCBO(
        inputs = listOf(
            marker.profile.avatarUrl,
            marker.profile.avatarPlaceholder,
            marker.profile.nickname,
        ),
        content = { BuildSelfMarkerView(marker = marker, markerRefreshVersion = it) },
    )

/**
 * Emits one non-clickable label marker at zIndex 9, which is below the distance, self and partner
 * markers.
 */
@Composable
internal fun AppendAddressLabelMarkerOverlay(
    state: HomeMapState,
    placeMarker: HomeMapPlaceMarkerModel,
) {
    // showMarker decides whether the marker is added at all. The separate visible flag is passed
    // to the marker that is added.
    if (!placeMarker.showMarker) {
        return
    }
    AmapMarker(
        param = AmapMarkerIBO(
            id = placeMarker.markerId,
            coordinate = placeMarker.coordinate,
            isClickable = false,
            visible = placeMarker.visible,
            zIndex = 9f,
            special =
                MarkerDetails(
                    content = buildAddressLabelMarkerContent(placeMarker = placeMarker),
                ),
        ),
    )
}

/**
 * Adds one label marker per entry in state.markers, in list order. An empty list adds none.
 */
@Composable
internal fun AppendAddressLabelMarkerOverlays(state: HomeMapState) {
    state.markers.forEach { placeMarker ->
        AppendAddressLabelMarkerOverlay(
            state = state,
            placeMarker = placeMarker,
        )
    }
}

/**
 * Draws a 2-wide dotted line with square dashes through sheetState.points, in the grey named by
 * the color bridge. The line is only added while showLine is set.
 */
@Composable
internal fun AppendDistanceLineOverlay(state: HomeMapState) {
    if (state.sheetState.showLine) {
        AmapPolyline(
            param = AmapPolylineIBO(
                id = state.sheetState.lineId,
                points = state.sheetState.points,
                width = "2".toFloat(),
                color = ColorBridge.resolveColorName("global_grey_50"),
                isDottedLine = true,
                visible = true,
                zIndex = 9f,
                dottedLineType = DottedLineType.SQUARE,
            ),
        )
    }
}

/**
 * Places the primary card's distance marker. Its anchor is 16 high with offsetY 8, which is half
 * the design height.
 */
@Composable
internal fun AppendDistanceMarkerOverlay(state: HomeMapState) {
    val distanceMarker = state.primaryCard
    if (!distanceMarker.showMarker) {
        return
    }
    AmapMarker(
        param = AmapMarkerIBO(
            id = distanceMarker.markerId,
            coordinate = distanceMarker.coordinate,
            anchorSpec =
                AmapMarkerAnchorSpecCBO(
                    designHeight = MarkerBaseSize,
                    offsetY = MarkerHalfSize,
                ),
            isClickable = false,
            visible = true,
            zIndex = 10f,
            special =
                MarkerDetails(
                    content = buildDistanceMarkerContent(distanceMarker = distanceMarker),
                ),
        ),
    )
}

/**
 * Uses the same marker settings as AppendDistanceMarkerOverlay, but reads secondaryCard.
 * AppendScreenEdgeDistanceMarkerRuntime refers to this marker by its id.
 */
@Composable
internal fun AppendEdgeDistanceMarkerOverlay(state: HomeMapState) {
    val distanceMarker = state.secondaryCard
    if (!distanceMarker.showMarker) {
        return
    }
    AmapMarker(
        param = AmapMarkerIBO(
            id = distanceMarker.markerId,
            coordinate = distanceMarker.coordinate,
            anchorSpec =
                AmapMarkerAnchorSpecCBO(
                    designHeight = MarkerBaseSize,
                    offsetY = MarkerHalfSize,
                ),
            isClickable = false,
            visible = true,
            zIndex = 10f,
            special =
                MarkerDetails(
                    content = buildDistanceMarkerContent(distanceMarker = distanceMarker),
                ),
        ),
    )
}

/**
 * The content of the map container. It runs with the current state and re-adds every overlay group
 * from that state.
 */
@Composable
internal fun AppendLoadedMapOverlays(
    state: HomeMapState,
    onAlertTipsButtonClick: suspend () -> Unit,
    onProfilePinClick: suspend () -> Unit,
) {
    // Writes a debug log entry for each run, with the self, partner and line show flags and the
    // number of place markers, before any overlay is added.
    DebugReportBridge.writeLog(
        moduleName = "首页地图空白排查",
        funcName = "HomeMapView",
        content =
            "event:更新地图内容" +
                " selfShow:${state.bottomSheet.showMarker}" +
                " partnerShow:${state.listFilter.showMarker}" +
                " lineShow:${state.sheetState.showLine}" +
                " placeCount:${state.markers.size}",
    )
    AppendSelfMarkerOverlay(state = state)
    AppendPartnerAccuracyCircleOverlay(state = state)
    AppendAddressLabelMarkerOverlays(state = state)
    AppendDistanceLineOverlay(state = state)
    AppendDistanceMarkerOverlay(state = state)
    AppendEdgeDistanceMarkerOverlay(state = state)
    // Added right after the edge distance marker that it refers to by markerId.
    AppendScreenEdgeDistanceMarkerRuntime(state = state)
    AppendPartnerMarkerOverlay(
        state = state,
        onAlertTipsButtonClick = onAlertTipsButtonClick,
        onProfilePinClick = onProfilePinClick,
    )
    AppendSmoothMoveOverlays(state = state)
}

/**
 * Draws the partner's accuracy circle at zIndex 1, below every marker. It needs both the partner's
 * showMarker flag and the circle's own showCircle flag.
 */
@Composable
internal fun AppendPartnerAccuracyCircleOverlay(state: HomeMapState) {
    val partnerMarker = state.listFilter
    if (!partnerMarker.showMarker) {
        return
    }
    if (partnerMarker.accuracyCircle.showCircle) {
        AmapCircle(
            param = AmapCircleIBO(
                id = partnerMarker.accuracyCircle.circleId,
                center = partnerMarker.coordinate,
                radius = partnerMarker.accuracyCircle.radius,
                strokeWidth = "1".toFloat(),
                fillColor = partnerMarker.accuracyCircle.fillColor,
                strokeColor = partnerMarker.accuracyCircle.strokeColor,
                visible = true,
                zIndex = 1f,
            ),
        )
    }
}

/**
 * The partner marker has blank content and shows its profile view in an info window. The marker is
 * clickable and sits at zIndex 11, above every other overlay added here.
 */
@Composable
internal fun AppendPartnerMarkerOverlay(
    state: HomeMapState,
    onAlertTipsButtonClick: suspend () -> Unit,
    onProfilePinClick: suspend () -> Unit,
) {
    val partnerMarker = state.listFilter
    if (!partnerMarker.showMarker) {
        return
    }
    // The vertical info window offset, converted from 233 px to dp by LayoutBridge. The horizontal
    // offset stays at 0.
    val markerInfoWindowOffsetY = LayoutBridge.pxToDp(233)
    // Every partner field that the profile view depends on, passed as the info window's inputs.
    // Each field is read again from partnerMarker on every run.
    val markerInfoWindowBuildKeys = listOf(
        partnerMarker.profile.avatarUrl,
        partnerMarker.profile.avatarPlaceholder,
        partnerMarker.profile.nickname,
        partnerMarker.profile.dotFillColor,
        partnerMarker.miniBubble.icon,
        partnerMarker.miniBubble.prefix,
        partnerMarker.miniBubble.content,
        partnerMarker.miniBubble.suffix,
        partnerMarker.miniBubble.showBubble,
        partnerMarker.alertTips,
        partnerMarker.realTimeMobility.showEffect,
        partnerMarker.realTimeMobility.startLatitude,
        partnerMarker.realTimeMobility.startLongitude,
        partnerMarker.realTimeMobility.endLatitude,
        partnerMarker.realTimeMobility.endLongitude,
        partnerMarker.showFloatingAnimation,
        partnerMarker.phonePickup.source,
        partnerMarker.phonePickup.playback,
        partnerMarker.floatingAnimationEmoji,
    )
    MarkerInfoWindow(
        param = AmapMarkerIBO(
            id = partnerMarker.markerId,
            coordinate = partnerMarker.coordinate,
            isClickable = true,
            zIndex = 11f,
            special =
                MarkerDetails(
                    content = buildBlankMarkerContent(),
                    infoWindowOffset =
                        AmapInfoWindowOffsetCBO(
                            x = 0,
                            y = markerInfoWindowOffsetY,
                        ),
                    infoWindowContent =
                        AmapInfoWindowContentCBO(
                            inputs = markerInfoWindowBuildKeys,
                            content = buildPartnerMarkerContent(
                                    marker = partnerMarker,
                                    onAlertTipsButtonClick = onAlertTipsButtonClick,
                                    onProfilePinClick = onProfilePinClick,
                                ),
                        ),
                ),
        ),
    )
}

/**
 * Links the secondary distance marker to the primary card's marker and to the self and partner
 * marker ids as endpoints. The paddings and marker size are given in px and converted to dp.
 */
@Composable
internal fun AppendScreenEdgeDistanceMarkerRuntime(state: HomeMapState) {
    val distanceMarker = state.secondaryCard
    if (!distanceMarker.showMarker) {
        return
    }
    AmapScreenEdgeMarker(
        screenEdgeMarker = ScreenEdgeMarker(
            markerId = distanceMarker.markerId,
            targetMarkerId = state.primaryCard.markerId,
            endpointMarkerIdList = listOf(state.bottomSheet.markerId, state.listFilter.markerId),
            verticalPadding = LayoutBridge.pxToDp(96).toFloat(),
            bottomPadding = LayoutBridge.pxToDp(48).toFloat(),
            horizontalPadding = LayoutBridge.pxToDp("48".toInt()).toFloat(),
            markerHeight = LayoutBridge.pxToDp("80".toInt()).toFloat(),
            markerWidth = LayoutBridge.pxToDp("150".toInt()).toFloat(),
        ),
    )
}

/**
 * Can add two markers at the self coordinate. The direction ring follows the camera state's flag
 * and the profile pin follows the bottom sheet's flag.
 */
@Composable
internal fun AppendSelfMarkerOverlay(state: HomeMapState) {
    val bottomSheet = state.bottomSheet
    val cameraState = state.cameraState
    // The direction ring is optional, and the self pin below follows only its own show flag, so
    // the self marker appears even when the ring is off.
    if (cameraState.showMarker) {
        // The ring is a 160 square anchored at its center (80, 80) and rotated by directionDegree.
        // Its position comes from bottomSheet.coordinate, not from the camera state.
        AmapMarker(
            param = AmapMarkerIBO(
                id = cameraState.markerId,
                coordinate = bottomSheet.coordinate,
                anchorSpec =
                    AmapMarkerAnchorSpecCBO(
                        designWidth = AccuracyRingSize,
                        designHeight = AccuracyRingSize,
                        offsetX = AccuracyRingHalfSize,
                        offsetY = AccuracyRingHalfSize,
                    ),
                isClickable = false,
                rotation = cameraState.directionDegree,
                visible = true,
                zIndex = 10f,
                special =
                    MarkerDetails(
                        content = buildPlainMarkerContent(),
                    ),
            ),
        )
    }
    // This early return skips only the profile pin, because the ring above has already been added.
    if (!bottomSheet.showMarker) {
        return
    }
    // A 96 by 180 pin with anchor offsets of 48 and 90, which are half of each side.
    AmapMarker(
        param = AmapMarkerIBO(
            id = bottomSheet.markerId,
            coordinate = bottomSheet.coordinate,
            anchorSpec =
                AmapMarkerAnchorSpecCBO(
                    designWidth = SelfMarkerWidth,
                    designHeight = SelfMarkerHeight,
                    offsetX = SelfMarkerHalfWidth,
                    offsetY = SelfMarkerHalfHeight,
                ),
            isClickable = false,
            visible = true,
            zIndex = 10f,
            special =
                MarkerDetails(
                    content = buildSelfMarkerContent(marker = bottomSheet),
                ),
        ),
    )
}

/**
 * Hands one route object to the smooth-move runtime unchanged.
 */
@Composable
internal fun AppendSmoothMoveOverlay(route: SmoothMove) {
    AmapSmoothMove(smoothMove = route)
}

/**
 * Adds one smooth-move runtime per entry in state.routes. No show flag is checked, so an empty
 * list is the only way to add none.
 */
@Composable
internal fun AppendSmoothMoveOverlays(state: HomeMapState) {
    state.routes.forEach { route ->
        AppendSmoothMoveOverlay(route = route)
    }
}

/**
 * Draws the direction image at 160 by 160, which matches AccuracyRingSize.
 */
@Composable
internal fun BuildSelfDirectionMarkerView() {
    BindImage(
        path = "home_map_direction",
        style = ImageStyle(
                width = "160",
                height = "160",
            ),
    )
}

/**
 * Passes true and the refresher, with both click callbacks set to null. The partner variant passes
 * false, no refresher and both callbacks.
 */
@Composable
internal fun BuildSelfMarkerView(
    marker: HomeMapMarkerModel,
    markerRefreshVersion: MarkerRefresher,
) {
    HomeMapProfileMarkerView(
        marker,
        true,
        markerRefreshVersion,
        null,
        null,
    )
}

/**
 * Entry point. The map and camera settings come from model.filter and model.mapMode, and the
 * overlays come from the whole model.
 */
@Composable
public fun HomeMapView(
    model: HomeMapState,
    onMapLoaded: suspend () -> Unit,
    onCameraChanged: suspend (MapEvent) -> Unit,
    onMapClicked: suspend (AmapCoordinateCBO) -> Unit,
    onMapTouched: suspend (ActionOffset) -> Unit,
    onAlertTipsButtonClick: suspend () -> Unit,
    onProfilePinClick: suspend () -> Unit,
) {
    BindStack {
        // Map reuse is requested under the type "HOME" with the AGGRESSIVE strategy, plus the
        // global cache. Long click, lifecycle, marker click and info window click are given empty
        // handlers, so those events have no effect here.
        AmapContainer(
            properties = model.filter.amapProperties,
            settings = model.filter.amapSettings,
            camera = model.mapMode,
            useGlobalCache = true,
            onMapLoaded = onMapLoaded,
            onCameraChanged = onCameraChanged,
            onMapClicked = onMapClicked,
            onMapLongClicked = {},
            onMapTouched = onMapTouched,
            onLifecycleChanged = { _ -> },
            centerPoint = model.filter.pointToCenter,
            special =
                AmapContainerSpecial(
                    modifier = Modifier.fillMaxSize(),
                    onMarkerClick = { _ ->
                    },
                    onInfoWindowClick = { _ ->
                    },
                    mapReuseMapType = "HOME",
                    mapReuseStrategy = MapReuseStrategy.AGGRESSIVE,
                    onMapViewReady = null,
                ),
            content = {
                AppendLoadedMapOverlays(
                    state = model,
                    onAlertTipsButtonClick = onAlertTipsButtonClick,
                    onProfilePinClick = onProfilePinClick,
                )
            },
        )
    }
}
