/*
 * Lays out the action buttons under a permission guide, choosing one of two layouts by
 * model.dismissed and reporting each press through onStepActionClick with false or true.
 */
package app.page.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.facade.DeviceInfoFacade
import app.home.map.DialogTextState
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.ui.common.GlobalButtonLarge
import app.widget.ModifiedCard
import ui.style.FlexStyle2

@Composable
@Suppress("unused")
fun PermissionGuideBottomView(
    model: DialogTextState,
    onStepActionClick: suspend (confirm: Boolean) -> Unit
) {
    BindRow(FlexStyle2("fill-container",
        padding = BindPadding.symmetric("16", "24"),
        gap = "8"
    )) {
        // Shown only when dismissed; this row and the next both get weight 1f, so their two
        // buttons share the row's width.
        BindRow(FlexStyle2("fill-container",
            visible = model.dismissed
        ), card = ModifiedCard(Modifier.weight(1f))) {
            GlobalButtonLarge(text = DeviceInfoFacade.localize("global_button_enable"), backgroundColor = "global_grey_50",
                onClick = { onStepActionClick(false) })
        }
        BindRow(FlexStyle2("fill-container",
            visible = model.dismissed
        ), card = ModifiedCard(Modifier.weight(1f))) {
            // This is the only button that passes true to the callback; every other button passes
            // false.
            GlobalButtonLarge(text = DeviceInfoFacade.localize("global_button_done"),
                onClick = { onStepActionClick(true) })
        }
        // When not dismissed, both rows above are hidden and this single button stands alone; an
        // empty secondaryText, for example "", falls back to the localized enable label.
        if (!model.dismissed) {
            GlobalButtonLarge(
                text = model.secondaryText.takeIf { it.isNotEmpty() } ?: DeviceInfoFacade.localize("global_button_enable"),
                onClick = { onStepActionClick(false) })
        }
    }
}
