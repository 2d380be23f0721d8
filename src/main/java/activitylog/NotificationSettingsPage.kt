/*
 * Draws the notification settings screen and links its view model to page visibility events.
 * NotificationSettingsPage gets the view model, registers lifecycle callbacks with the page stack
 * controller inside a one-time effect, then renders Content. Content shows a navigation bar above
 * a settings menu that reads the view model's state and sends toggles back to it.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.NotificationSettingsViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.bridge2.LayoutBridge
import app.page.view.NotificationSettingsMenuView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalNavigationBar
import lifecycle.PageLifecycleCallbacks
import enums.PageType
import ui.style.VerticalAlignment
import ui.style.FlexStyle
import root.PageStackController

@Composable
internal fun Content(viewModel: NotificationSettingsViewModelImpl) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = LayoutBridge.createFloatingLayout(
                false, NavigationFacade.isOnPage(PageType.NOTIFICATION_SETTINGS_PAGE)
            ),
            backgroundColor = "global_grey_97",
            justifyContent = VerticalAlignment.Top,
        )
    ) {
        GlobalNavigationBar(
            title = DeviceInfoFacade.localize("NotificationSettings_Title"),
            pageType = PageType.NOTIFICATION_SETTINGS_PAGE,
        )
        // The menu reads viewModel.state, and each toggle is passed with its setting and new value
        // to viewModel.onToggle.
        NotificationSettingsMenuView(
            model = viewModel.state,
            onToggle = { setting, enabled -> viewModel.onToggle(setting, enabled) },
        )
    }
}

@Composable
fun NotificationSettingsPage() {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so recomposition
    // reuses it instead of making a new one.
    val viewModel: NotificationSettingsViewModelImpl = viewModel()
    // The key is a constant, so the effect runs once when the page enters composition and is not
    // restarted on recomposition.
    DisposableEffect(PageType.NOTIFICATION_SETTINGS_PAGE) {
        val callbacks = PageLifecycleCallbacks(
            pageName = PageType.NOTIFICATION_SETTINGS_PAGE,
            onPageCreate = {},
            onPageDestroy = {},
            onPageShow = { viewModel.onShow(); viewModel.onForeground() },
            onPageHide = { viewModel.onHide() },
        )
        PageStackController.registerLifecycle(callbacks)
        onDispose { }
    }
    Content(viewModel)
}
