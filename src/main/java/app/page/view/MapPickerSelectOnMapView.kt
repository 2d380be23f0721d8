/*
 * Renders a location picker with a map, a fixed pin over the map, a list of POIs below the map and
 * a navigation bar drawn over the top edge. The view keeps no state of its own and reads map
 * settings, camera, POI list and current selection from SelectionState. Camera moves go out
 * through onCameraChanged, row taps through the POI click callback and the check button through
 * onConfirmClick. A row is marked selected when its name-and-coordinate key equals the selected
 * POI's key, so the highlight depends on equal data rather than on the same object.
 */
package app.page.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.BindListScroll
import app.bind.BindPadding
import app.bind.BindUIClickFeedback
import app.ui.event.ResizeEvent
import app.bridge2.LayoutBridge
import app.bridge2.StringBridge
import app.facade.NavigationFacade
import uistate.SelectionState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindList
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.repository.response.AddressQueryResponse
import app.ui.common.GlobalNavigationBar
import enums.PageType
import amap.AmapContainer
import amap.node.MapEvent
import app.amap2.AmapContainerSpecial
import app.mapreuse.MapReuseStrategy
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.VerticalAlignment
import ui.style.ImageStyle
import ui.style.StackStyle
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.BoxStyle3
import ui.style.TextStyle3
import app.widget.ModifiedBox
import app.widget.BlurredMapItem

/**
 * One list row with the name and optional address on the left and a check mark that shows only
 * when the row is selected. Selection also switches the background from white to light grey. A tap
 * anywhere on the row calls onPoiClick with this POI and gives vibration feedback.
 */
@Composable
private fun MapPickerPoiItemView(
    poi: AddressQueryResponse,
    selected: Boolean,
    onPoiClick: suspend (AddressQueryResponse) -> Unit
) {
    BindRow(
        style = FlexStyle2(
            width = ("fill-container"),
            padding = BindPadding.symmetric("12", "20"),
            backgroundColor = if (selected) ("global_grey_97") else ("global_color_white_100"),
            gap = ("12"),
            justifyContent = (JustifyContent.Left),
            alignItems = (AlignItems.Center),
        ),
        event = ResizeEvent(onClick = {
                onPoiClick(poi)
            }, onClickFeedback = (BindUIClickFeedback.VIBRATE)),
    ) {
        // The weight of 1 gives the text column the width the 24-wide check image leaves, so each
        // one-line text is limited to that width.
        BindColumn(
            style = FlexStyle(
                width = ("fill-container"),
                gap = ("4"),
                justifyContent = (VerticalAlignment.Top),
                alignItems = (HorizontalAlignment.Left),
            ),
            modifier = ModifiedBox(Modifier.weight(1.0f)),
        ) {
            BindText(
                text = (poi.name),
                style = TextStyle3(
                    width = ("fill-container"),
                    fontSize = ("16"),
                    fontWeight = FontWeight.Bold,
                    textColor = ("global_color_black_100"),
                    lineLimit = (1),
                ),
            )

            // A null address shows as empty text, and the row is hidden when the address is empty,
            // so a POI with no address shows only its name.
            BindText(
                text = (StringBridge.nullToEmpty(poi.address)),
                style = TextStyle3(
                    width = ("fill-container"),
                    visible = !StringBridge.isEmptyText(poi.address),
                    fontSize = ("12"),
                    textColor = ("global_grey_50"),
                    lineLimit = (1),
                ),
            )
        }

        BindImage(
            style = ImageStyle(
                width = "24",
                height = "24",
                visible = selected,
            ),
            path = ("navigationbar_check"),
        )
    }
}

/**
 * Lists every POI in model.poiList in its given order, in a list no taller than 400.
 */
@Composable
private fun MapPickerPoiListView(model: SelectionState, onPoiClick: suspend (AddressQueryResponse) -> Unit) {
    val pois = model.poiList
    // A non-empty list gets a command to scroll to row 0 without animation, with model.poiCount as
    // the request version. An empty list gets a null command because it has no row 0.
    BindList(
        style = StackStyle(
            width = "fill-container",
            maxHeight = "400",
        ),
        scrollCommand = (if (pois.isNotEmpty()) (BindListScroll(index = (0), requestVersion = (model.poiCount), animated = (false))) else (null)),
    ) {
        // Rows are keyed by name, coordinates and position, so two entries with the same trimmed
        // name, latitude and longitude still get distinct keys.
        itemsIndexed(pois, key = { index, poi -> "${buildPoiKey(poi)}|$index" }) { _, poi ->
            MapPickerPoiItemView(
                poi = (poi),
                selected = (isSamePoi(model.selectedPoi, poi)),
                onPoiClick = (onPoiClick),
            )
        }
    }
}

/**
 * Builds the whole picker screen. The visible flag is set on the outermost stack, so it shows or
 * hides the map, the list and the bar together.
 */
@Composable
fun MapPickerSelectOnMapView(
    visible: Boolean,
    model: SelectionState,
    onPOIClick: suspend (AddressQueryResponse) -> Unit,
    onCameraChanged: suspend (MapEvent) -> Unit,
    onConfirmClick: suspend () -> Unit
) {
    BindStack(
        style = BoxStyle3(
            width = ("fill-container"),
            height = ("fill-container"),
            visible = visible,
            stackAlign = StackAlign.Top,
        ),
    ) {
        // The bottom padding comes from the floating layout built for this screen. isPanel is true
        // only while the map picker page is the current page.
        BindColumn(
            style = FlexStyle(
                width = ("fill-container"),
                height = ("fill-container"),
                padding = BindPadding(bottom = (LayoutBridge.createFloatingLayout(ignoreTop = (false), isPanel = (NavigationFacade.isOnPage(PageType.MAP_PICKER_PAGE))).bottom)),
                justifyContent = (VerticalAlignment.Top),
                alignItems = (HorizontalAlignment.Left),
            ),
        ) {
            // The weight of 1 gives the map all the column height the POI list leaves, and the
            // list is at most 400 tall.
            BindStack(
                style = BoxStyle3(
                    width = ("fill-container"),
                ),
                frame = BlurredMapItem(modifier = Modifier.weight(1.0f)),
            ) {
                // The map fills the stack; the pin image is drawn on top of its centre.
                AmapContainer(
                    model.mapProperties,
                    model.mapUiSettings,
                    model.camera,
                    null,
                    {},
                    onCameraChanged,
                    {},
                    {},
                    {},
                    { _ -> },
                    null,
                    AmapContainerSpecial(
                        Modifier.fillMaxSize(),
                        { _ -> },
                        { _ -> },
                        null,
                        MapReuseStrategy.NONE,
                        null,
                    ),
                    null,
                )
                BindImage(
                    style = ImageStyle(
                        width = "24",
                        height = "24",
                    ),
                    path = ("mappicker_mappin"),
                )
            }
            // The list sits directly under the map and takes its natural height, up to 400.
            MapPickerPoiListView(
                model = (model),
                onPoiClick = (onPOIClick),
            )
        }
        // This column is declared after the map column in a top-aligned stack, so the navigation
        // bar is laid over the top of the map. Its top padding comes from the same floating layout
        // call that sets the map column's bottom padding.
        BindColumn(
            style = FlexStyle(
                padding = BindPadding(top = (LayoutBridge.createFloatingLayout(ignoreTop = (false), isPanel = (NavigationFacade.isOnPage(PageType.MAP_PICKER_PAGE))).top)),
            ),
        ) {
            // The title is empty, and the right check icon calls onConfirmClick.
            GlobalNavigationBar(
                title = (""),
                pageType = (PageType.MAP_PICKER_PAGE),
                leftIcon = ("navigationbar_close"),
                rightIcon = ("navigationbar_check"),
                onRightClick = (onConfirmClick),
            )
        }
    }
}

// Identifies a POI by its name and coordinates.
private fun buildPoiKey(poi: AddressQueryResponse): String = "${StringBridge.nullToEmpty(poi.name)}|${StringBridge.nullToEmpty(poi.latitude)}|${StringBridge.nullToEmpty(poi.longitude)}"

/**
 * With no selection this always returns false, so no row is marked. Otherwise the two keys are
 * compared. For example, "Cafe" at 31.2, 121.4 gives the key "Cafe|31.2|121.4". Two POIs with that
 * same name and those same coordinates both match, so both rows show as selected. A null name
 * gives "|31.2|121.4", which matches another nameless POI at the same point.
 */
private fun isSamePoi(selectedPoi: AddressQueryResponse?, poi: AddressQueryResponse): Boolean = if (selectedPoi == null) false else buildPoiKey(selectedPoi) == buildPoiKey(poi)
