/*
 * Shows a WatchSettingsState's address tags as an action sheet of menu rows that is visible while
 * model.enabled is true. The public view wraps the private AddressLabelSheet in GlobalActionSheet,
 * and dismissing the sheet calls closeAddressLabelList. Each entry in model.groups becomes one
 * row, and tapping it hands that entry's AddressTagSaveResponse source to
 * selectStartAddressTagItem.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.bind.BindRadius
import app.home.map.WatchSettingsState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.repository.response.AddressTagSaveResponse
import app.ui.common.GlobalActionSheet
import app.ui.common.GlobalMenuItem
import ui.style.FlexStyle
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment

@Composable
private fun AddressLabelSheet(
    model: WatchSettingsState,
    selectStartAddressTagItem: suspend (AddressTagSaveResponse) -> Unit,
) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            gap = "8",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center,
        )
    ) {
        // When leftIcon is an emoji, hasLeading is false and the radius is the default
        // BindRadius(); otherwise the leading gets radius 9999. The right text is grey when
        // hasStreet is true and link blue when it is false.
        model.groups.forEach { item ->
            GlobalMenuItem(title = item.leftIcon, hasLeading = !item.leftIconIsEmoji, leadingRadius = if (item.leftIconIsEmoji) BindRadius() else BindRadius.all("9999"), leadingValue = item.leftTitle, optionValue = item.rightText, optionColor = if (item.hasStreet) "global_grey_50" else "global_link_blue", onClick = { selectStartAddressTagItem(item.source) })
        }
    }
}

@Composable
fun SafeWatchSettingsAddressLabelSheetView(
    model: WatchSettingsState,
    closeAddressLabelList: () -> Unit,
    selectStartAddressTagItem: suspend (AddressTagSaveResponse) -> Unit,
) {
    GlobalActionSheet(visible = model.enabled, onDismiss = { closeAddressLabelList() }, backgroundColor = "global_color_black_50", tint = "global_color_white_100") {
        AddressLabelSheet(model, selectStartAddressTagItem)
    }
}
