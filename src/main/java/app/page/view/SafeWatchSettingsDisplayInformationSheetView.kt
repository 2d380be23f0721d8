/*
 * Presents an action sheet of three display-information options for watch settings and hands the
 * chosen DisplayInformationType to the caller. Visibility is read from model.visible, and
 * dismissing calls closeDisplayInformationList. Nothing here hides the sheet or changes state on
 * selection, so the caller's suspend handler decides what follows a choice.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.facade.DeviceInfoFacade
import app.home.map.WatchSettingsState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalActionItemWide
import app.ui.common.GlobalActionSheet
import enums.DisplayInformationType
import ui.style.FlexStyle
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment

/**
 * 信息显示框
 */
@Composable
fun SafeWatchSettingsDisplayInformationSheetView(
    model: WatchSettingsState,
    closeDisplayInformationList: () -> Unit,
    selectDisplayInformationType: suspend (DisplayInformationType) -> Unit,
) {
    GlobalActionSheet(
        visible = model.visible,
        onDismiss = { closeDisplayInformationList() },
        backgroundColor = "global_color_black_50",
        tint = "global_grey_97"
    ) {
        // The items call onSelect from their tap lambdas, which must therefore be able to suspend,
        // since onSelect is a suspend function.
        DisplayInformationSheet(
            onSelect = { selectDisplayInformationType(it) },
        )
    }
}


/**
 * 显示信息类型选项
 */
@Composable
private fun DisplayInformationSheet(
    onSelect: suspend (DisplayInformationType) -> Unit
) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center,
        )
    ) {
        // Each option passes one fixed enum value, so adding a type needs another item here.
        GlobalActionItemWide(
            title = DeviceInfoFacade.localize("SafeWatchSettings_AutoSwitch"),
        ) {
            onSelect(DisplayInformationType.AUTO_SWITCH)
        }

        GlobalActionItemWide(
            title = DeviceInfoFacade.localize("SafeWatchSettings_Distance"),
        ) {
            onSelect(DisplayInformationType.DISTANCE)
        }

        GlobalActionItemWide(
            title = DeviceInfoFacade.localize("SafeWatchSettings_PhoneUsage"),
        ) {
            onSelect(DisplayInformationType.PHONE_USAGE)
        }
    }
}
