/*
 * Shows an address action sheet in two stages that share one visible flag: a menu of address
 * actions, and a map navigation sheet reached from that menu. The public composable owns the
 * expanded flag and passes it, with a setter, into Body. Body draws both sheets in one stack and
 * shows at most one of them at a time. The label and correction actions open other pages and then
 * call onDismiss.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.repository.entity.LocationInfoEntity
import enums.MapScene
import enums.PageType
import params.MapPickerParam
import ui.style.FlexStyle
import ui.style.BoxStyle3

/**
 * Draws both sheets at full size over each other. The menu shows while visible && !expanded, and
 * the navigation sheet while visible && expanded, so flipping expanded swaps them without closing
 * the sheet.
 */
@Composable
private fun Body(
    visible: Boolean,
    expanded: Boolean,
    partnerLocation: LocationInfoEntity,
    address: AlertTipsAddressCBO,
    onDismiss: suspend () -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container"
        )
    ) {
        // 二级菜单
        GlobalActionSheet(
            visible = visible && !expanded,
            onDismiss = onDismiss,
            backgroundColor = "global_color_black_50",
            tint = "global_grey_97",
            content = {
                BindColumn(
                    style = FlexStyle(width = "fill-container"),
                ) {
                    // Navigation runs before onDismiss, so the label page is requested while the
                    // sheet is still shown.
                    GlobalActionItemWide(
                        title = DeviceInfoFacade.localize("address_menu_setLabel"),
                        onClick = {
                            launchAddressLabelManage()
                            onDismiss()
                        }
                    )

                    GlobalActionItemWide(
                        title = DeviceInfoFacade.localize("address_menu_correctAddress"),
                        onClick = {
                            launchMapPicker(partnerLocation, address)
                            onDismiss()
                        }
                    )

                    // Does not dismiss: setting expanded to true hides this menu and shows the
                    // navigation sheet in its place.
                    GlobalActionItemWide(
                        title = DeviceInfoFacade.localize("address_menu_guideMeThere"),
                        onClick = {
                            onExpandedChange(true)
                        }
                    )
                }
            }
        )

        // 选导航下载
        GlobalMapNavigationActionSheet(
            visible = visible && expanded,
            location = partnerLocation,
            street = address.street ?: partnerLocation.street ?: "",
            isGcj02 = true,
            onDismiss = onDismiss
        )
    }
}

/**
 * Holds the only mutable state here. Body gets it as a value plus the onExpandedChange setter, so
 * the stage can only move forward from the guide item.
 */
@Composable
fun GlobalAddressActionSheet(
    visible: Boolean,
    partnerLocation: LocationInfoEntity,
    address: AlertTipsAddressCBO,
    onDismiss: suspend () -> Unit
) {
    // Collapsed again whenever visibility changes
    var expanded by remember(visible) { mutableStateOf(false) }

    Body(
        visible = visible,
        expanded = expanded,
        partnerLocation = partnerLocation,
        address = address,
        onDismiss = onDismiss,
        onExpandedChange = { expanded = it }
    )
}


private suspend fun launchAddressLabelManage() {
    NavigationFacade.navigateAndPopUpTo(PageType.ADDRESS_LABEL_MANAGE_PAGE, null, true, null)
}


/**
 * Builds a RECTIFY map picker request with forSelf false, centred on partnerLocation's
 * coordinates, with no tag, street id, recent list or back target.
 */
private suspend fun launchMapPicker(
    partnerLocation: LocationInfoEntity,
    address: AlertTipsAddressCBO
) {
    // addressName prefers originalStreet over address.street. formattedAddress tries
    // originalAddress, then originalStreet, then address.street.
    NavigationFacade.navigateAndPopUpTo(
        page = PageType.MAP_PICKER_PAGE,
        param = MapPickerParam(
            scene = MapScene.RECTIFY,
            forSelf = false,
            tagId = null,
            streetId = null,
            latitude = partnerLocation.latitude,
            longitude = partnerLocation.longitude,
            addressName = partnerLocation.originalStreet ?: address.street,
            formattedAddress = partnerLocation.originalAddress ?: partnerLocation.originalStreet ?: address.street,
            latelyAddressList = null,
            backTargetPage = null
        ),
        isPanel = true,
        popUpTo = null
    )
}
