/*
 * Shows the activity alerts settings screen. The page gets its view model, registers lifecycle
 * callbacks with the page stack so the model reloads on page creation and refreshes each time the
 * page is shown, then draws a column holding a navigation bar, a carousel of the model's tags and
 * a menu whose toggles go back to the view model.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.ActivityAlertsSettingsViewModelImpl
import app.bridge2.LayoutBridge
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.page.view.ActivityAlertsSettingsMenuView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalCarousel
import app.ui.common.GlobalNavigationBar
import lifecycle.PageLifecycleCallbacks
import enums.PageType
import ui.style.VerticalAlignment
import root.PageStackController
import ui.style.FlexStyle

@Composable
fun ActivityAlertsSettingsPage() {
    val pageType = PageType.ACTIVITY_ALERTS_SETTINGS_PAGE
    val viewModel = viewModel<ActivityAlertsSettingsViewModelImpl>()

    // The key is a constant page type, so this registration runs when the page enters composition
    // and not again on recomposition.
    DisposableEffect(pageType) {
        val lifecycle = PageLifecycleCallbacks(
            pageName = pageType,
            onPageCreate = { viewModel.reload() },
            onPageDestroy = {},
            onPageShow = { viewModel.refresh() },
            onPageHide = {}
        )
        PageStackController.registerLifecycle(lifecycle)
        onDispose { }
    }

    Content(viewModel)
}

@Composable
private fun Content(viewModel: ActivityAlertsSettingsViewModelImpl) {
    // The padding comes from the floating layout, with the panel flag set when navigation reports
    // this page as the current one.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = LayoutBridge.createFloatingLayout(
                ignoreTop = false,
                isPanel = NavigationFacade.isOnPage(PageType.ACTIVITY_ALERTS_SETTINGS_PAGE)
            ),
            backgroundColor = "global_color_white_100",
            justifyContent = VerticalAlignment.Top
        )
    ) {
        // Tapping the right-hand text opens notification settings through the view model.
        GlobalNavigationBar(
            title = DeviceInfoFacade.localize("ActivityAlerts_Title"),
            rightText = DeviceInfoFacade.localize("ActivityAlerts_NotificationSetting"),
            onRightClick = { viewModel.openNotificationSettings() },
            pageType = PageType.ACTIVITY_ALERTS_SETTINGS_PAGE
        )
        GlobalCarousel(viewModel.model.tags)
        // Each value the menu reports is passed unchanged to the view model's toggle.
        ActivityAlertsSettingsMenuView(viewModel.model) {
            viewModel.toggle(it)
        }
    }
}
