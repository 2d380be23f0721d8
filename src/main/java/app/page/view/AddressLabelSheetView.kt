/*
 * Shows a sheet of address actions and sends each tapped action to the edit or delete callback.
 * The sheet's visibility comes from model.isLoading, and closing the sheet calls onSheetDismiss.
 * ActionContent lays the actions out in a full-width column, which is also shown only while
 * isLoading is true. It maps each menu item's type to a callback, so items of any other type are
 * drawn but do nothing when tapped.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.home.map.AddressActionMenu
import app.home.map.AddressSearchState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalActionItemCenter
import app.ui.common.GlobalActionSheet
import enums.ActionType
import ui.style.FlexStyle

@Composable
fun AddressLabelSheetView(
    model: AddressSearchState,
    actionList: List<AddressActionMenu>,
    onSheetDismiss: suspend () -> Unit,
    onLabelTagEdit: suspend () -> Unit,
    onLabelTagDelete: suspend () -> Unit
) {
    GlobalActionSheet(
        visible = model.isLoading,
        onDismiss = onSheetDismiss,
        content = { ActionContent(model, actionList, onLabelTagEdit, onLabelTagDelete) }
    )
}

@Composable
private fun ActionContent(
    model: AddressSearchState,
    actionList: List<AddressActionMenu>,
    onLabelTagEdit: suspend () -> Unit,
    onLabelTagDelete: suspend () -> Unit,
) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            visible = model.isLoading
        )
    ) {
        // Inside this lambda, model is the AddressActionMenu item and hides the AddressSearchState
        // parameter with the same name.
        actionList.forEach { model ->
            GlobalActionItemCenter(
                text = model.title,
                color = model.color,
                onClick = {
                    when (model.type) {
                        ActionType.EDIT -> onLabelTagEdit()
                        ActionType.DELETE -> onLabelTagDelete()
                        else -> {}
                    }
                }
            )
        }
    }
}
