/*
 * Shows the address action sheet. Its visibility comes from sheetModel.isRefreshing, the partner
 * location from locationModel and the address from alertTipsModel, and dismissal goes to
 * onDismiss.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.home.map.AlertTipsState
import app.home.map.CameraState
import app.home.map.MapLocationState
import app.ui.common.GlobalAddressActionSheet

@Composable
fun HomeAddressActionSheetView(
    sheetModel: MapLocationState,
    locationModel: CameraState,
    alertTipsModel: AlertTipsState,
    onDismiss: suspend () -> Unit,
) {
    GlobalAddressActionSheet(
        visible = sheetModel.isRefreshing,
        partnerLocation = locationModel.locationInfo,
        address = alertTipsModel.address,
        onDismiss = onDismiss
    )
}
