/*
 * Shows a home-screen action sheet with three localized menu items. Each tap sends its
 * HomeFeedbackItem to the caller's suspend callback, and dismissal goes to a separate callback.
 * The sheet's visibility comes from the location state's isBusy flag, and the last item's marker
 * depends on a profile badge count.
 */
package view

import androidx.compose.runtime.Composable
import app.facade.DeviceInfoFacade
import app.home.map.HomeBadgeState
import app.home.map.MapLocationState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalActionSheet
import app.ui.common.GlobalMenuItem
import enums.HomeFeedbackItem

@Composable
fun HomeFeedbackSheetView(
    sheetModel: MapLocationState,
    badgeModel: HomeBadgeState,
    onFeedbackSheetDismiss: suspend () -> Unit,
    onFeedbackSheetItemClick: suspend (HomeFeedbackItem) -> Unit
) {
    // The sheet is visible exactly while sheetModel.isBusy is true, so it stays open until the
    // caller's state turns that flag false.
    GlobalActionSheet(
        visible = sheetModel.isBusy,
        onDismiss = onFeedbackSheetDismiss,
        backgroundColor = "global_color_black_50",
        tint = "global_grey_97"
    ) {
        BindColumn {
            GlobalMenuItem(
                leadingValue = DeviceInfoFacade.localize("home_menu_RefreshLocation"),
                optionColor = "global_grey_50",
                onClick = { onFeedbackSheetItemClick(HomeFeedbackItem.REFRESH_LOCATION) }
            )
            GlobalMenuItem(
                leadingValue = DeviceInfoFacade.localize("home_menu_HelpCenter"),
                optionColor = "global_grey_50",
                onClick = { onFeedbackSheetItemClick(HomeFeedbackItem.CONTACT_US) }
            )
            // A null profileBadge counts as 0, and only a count above 0 sets the new-icon key. For
            // example, a count of 3 shows it, while 0 or null gives an empty string.
            GlobalMenuItem(
                leadingValue = DeviceInfoFacade.localize("home_menu_feedback"),
                optionColor = "global_grey_50",
                onClick = { onFeedbackSheetItemClick(HomeFeedbackItem.FEEDBACK_HISTORY) },
                optionFill = true,
                optionTitle = if ((badgeModel.profileBadge?.count ?: 0) > 0) "global_icon_new" else ""
            )
        }
    }
}
