package app.page.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.BindListScroll
import app.bind.BindPadding
import app.bind.BindUIClickFeedback
import app.bind.action.BindAction
import app.bridge2.LayoutBridge
import app.bridge2.StringBridge
import app.facade.NavigationFacade
import app.home.map.MapPickerModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindList
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.repository.response.AddressQueryResponse
import app.ui.common.GlobalNavigationBar
import enums.PageType
import map.compose.BindMapView
import map.config.MapViewConfig
import map.model.CameraPosition
import map.option.MapMode
import ui.list.ForEach
import ui.modifier.ColumnModifier
import ui.modifier.StackModifier
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.props.StackAlignment
import ui.style.VerticalAlignment
import ui.style.ColumnStyle
import ui.style.ImageStyle
import ui.style.ListStyle
import ui.style.RowStyle
import ui.style.StackStyle
import ui.style.TextStyle

@Composable
private fun MapPickerPoiItemView(
    poi: AddressQueryResponse,
    selected: Boolean,
    onPoiClick: suspend (AddressQueryResponse) -> Unit
) {
    // Tapping anywhere on the row reports this POI. Selection state is owned by the caller through
    // the model, not by the row itself.
    BindRow(
        style = RowStyle(
            width = ("fill-container"),
            padding = BindPadding.symmetric("12", "20"),
            backgroundColor = if (selected) ("global_grey_97") else ("global_color_white_100"),
            gap = ("12"),
            justify = (JustifyContent.Left),
            align = (AlignItems.Center),
        ),
        action = BindAction(
            onClick = {
                onPoiClick(poi)
            },
            feedback = (BindUIClickFeedback.vibrateOnly),
        ),
    ) {
        BindColumn(
            style = ColumnStyle(
                width = ("fill-container"),
                gap = ("4"),
                justify = (VerticalAlignment.Top),
                align = (HorizontalAlignment.Left),
            ),
            modifier = ColumnModifier(Modifier.weight(1.0f)),
        ) {
            BindText(
                text = (poi.name),
                style = TextStyle(
                    width = ("fill-container"),
                    fontSize = ("16"),
                    fontWeight = FontWeight.Bold,
                    textColor = ("global_color_black_100"),
                    lines = (1),
                    expandTap = (true),
                ),
            )

            // The address is trimmed for display, and the row is hidden when the address is empty,
            // so a POI with no address shows only its name.
            BindText(
                text = (StringBridge.trimText(poi.address)),
                style = TextStyle(
                    width = ("fill-container"),
                    visibility = !StringBridge.isEmptyText(poi.address),
                    fontSize = ("12"),
                    textColor = ("global_grey_50"),
                    lines = (1),
                    expandTap = (true),
                ),
            )
        }

        // The check mark is only visible on the selected row, which also gets the grey background.
        BindImage(
            style = ImageStyle(
                width = "24",
                height = "24",
                visibility = selected,
            ),
            name = ("navigationbar_check"),
        )
    }
}

@Composable
private fun MapPickerPoiListView(model: MapPickerModel, onPoiClick: suspend (AddressQueryResponse) -> Unit) {
    val pois = model.pois
    BindList(
        style = ListStyle(
            width = "fill-container",
            maxHeight = "400",
        ),
        scroll = (if (pois.isNotEmpty()) (BindListScroll(index = (0), requestVersion = (model.scrollVersion), animated = (false))) else (null)),
    ) {
        // Rows are keyed by name and coordinates, so two entries with the same trimmed name,
        // latitude and longitude produce the same key.
        ForEach(pois, { poi -> buildPoiKey(poi) }) { poi ->
            MapPickerPoiItemView(
                poi = (poi),
                selected = (isSamePoi(model.selectedPoi, poi)),
                onPoiClick = (onPoiClick),
            )
        }
    }
}

@Composable
fun MapPickerSelectOnMapView(
    visible: Boolean,
    model: MapPickerModel,
    onPOIClick: suspend (AddressQueryResponse) -> Unit,
    onCameraChanged: suspend (CameraPosition) -> Unit,
    onConfirmClick: suspend () -> Unit
) {
    // Hiding this stack with visible keeps the map and list composed rather than removing them.
    BindStack(
        style = StackStyle(
            width = ("fill-container"),
            height = ("fill-container"),
            visibility = visible,
            alignItems = StackAlignment.Top,
        ),
    ) {
        BindColumn(
            style = ColumnStyle(
                width = ("fill-container"),
                height = ("fill-container"),
                padding = BindPadding(bottom = (LayoutBridge.createFloatingLayout(isRootPage = (false), isMapPage = (NavigationFacade.isOnPage(PageType.MAP_PICKER_PAGE))).bottomInset)),
                justify = (VerticalAlignment.Top),
                align = (HorizontalAlignment.Left),
            ),
        ) {
            // This stack takes all height left over after the POI list, which is capped at 400, so
            // the map shrinks as the list grows.
            BindStack(
                style = StackStyle(
                    width = ("fill-container"),
                ),
                modifier = StackModifier(Modifier.weight(1.0f)),
            ) {
                // The map fills the stack; the pin image is drawn on top of its centre.
                BindMapView(
                    model.center,
                    model.zoom,
                    model.mapConfig,
                    null,
                    {},
                    onCameraChanged,
                    {},
                    {},
                    {},
                    { _ -> },
                    null,
                    MapViewConfig(
                        Modifier.fillMaxSize(),
                        { _ -> },
                        { _ -> },
                        null,
                        MapMode.NONE,
                        null,
                    ),
                    null,
                )
                // The pin is a fixed overlay, not a map marker, so the camera centre reported
                // through onCameraChanged is the point under the pin.
                BindImage(
                    style = ImageStyle(
                        width = "24",
                        height = "24",
                    ),
                    name = ("mappicker_mappin"),
                )
            }
            MapPickerPoiListView(
                model = (model),
                onPoiClick = (onPOIClick),
            )
        }
        // The navigation bar is a second child of the outer stack, aligned to the top, so it
        // floats over the map rather than pushing it down. Its top padding comes from the same
        // floating layout as the bottom inset.
        BindColumn(
            style = ColumnStyle(
                padding = BindPadding(top = (LayoutBridge.createFloatingLayout(isRootPage = (false), isMapPage = (NavigationFacade.isOnPage(PageType.MAP_PICKER_PAGE))).topInset)),
            ),
        ) {
            // The done button confirms the current choice through onConfirmClick. The title is
            // left empty.
            GlobalNavigationBar(
                title = (""),
                titleIcon = null,
                closeIcon = ("navigationbar_close"),
                doneIcon = ("navigationbar_check"),
                onDoneClick = (onConfirmClick),
                currentPageType = (PageType.MAP_PICKER_PAGE),
            )
        }
    }
}

// Identifies a POI by its name and coordinates.
private fun buildPoiKey(poi: AddressQueryResponse): String = "${StringBridge.trimText(poi.name)}|${StringBridge.trimText(poi.latitude)}|${StringBridge.trimText(poi.longitude)}"

/**
 * Selection is decided by key, not object identity, so a POI re-fetched as a new instance still
 * shows as selected when its trimmed name and coordinates match. A null selection never matches.
 */
private fun isSamePoi(selectedPoi: AddressQueryResponse?, poi: AddressQueryResponse): Boolean = if (selectedPoi == null) false else buildPoiKey(selectedPoi) == buildPoiKey(poi)
