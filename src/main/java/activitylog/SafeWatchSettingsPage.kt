/*
 * Builds a settings page as one full-size stack holding a white column (navigation bar, image
 * carousel and menu) plus two sheet views declared after it. Every child reads the same model from
 * one SafeWatchSettingsViewModelImpl, and each tap or selection in the menu and sheets is passed
 * to that view model as a callback. The public page function gets the view model, registers page
 * lifecycle callbacks with the page stack controller, and then renders the content.
 */
package activitylog

import ui.style.StackAlign
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bridge2.LayoutBridge
import app.chat.viewmodel.SafeWatchSettingsViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.FlexStyle
import ui.style.StackStyle
import ui.style.BoxStyle3

/**
 * Content takes the view model as a parameter instead of creating its own, so the UI and the
 * lifecycle callbacks registered by the page work on one instance.
 */
@Composable
private fun Content(viewModel: SafeWatchSettingsViewModelImpl) {
    // Children share one stack aligned to the top-start corner; the two sheet views are declared
    // after the column, so they sit in later layers of the same stack.
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            stackAlign = StackAlign.TopStart
        ),
        content = {
            BindColumn(
                style = FlexStyle(
                    width = "fill-container",
                    height = "fill-container",
                    backgroundColor = "global_color_white_100",
                    padding = LayoutBridge.createFloatingLayout(
                        false,
                        NavigationFacade.isOnPage(PageType.SAFE_WATCH_SETTINGS_PAGE)
                    ),
                    justifyContent = VerticalAlignment.Top
                ),
                content = {
                    // 导航栏
                    val title = DeviceInfoFacade.localize("SafeWatchSettings_Title")
                    app.ui.common.GlobalNavigationBar(
                        title = title,
                        pageType = PageType.SAFE_WATCH_SETTINGS_PAGE
                    )

                    BindColumn(
                        content = {
                            app.ui.common.GlobalCarousel(
                                images = viewModel.getModel().names
                            )
                        }
                    )
                    app.page.view.SafeWatchSettingsMenuView(
                        model = viewModel.getModel(),
                        openNeedAuthorizeNotification = viewModel::openNeedAuthorizeNotification,
                        openGoToSettings = { viewModel.openSystemNotificationSettings() },
                        openNotificationTutorial = viewModel::openCustomerService,
                        toggleLiveActivity = viewModel::onNotificationToggled,
                        openDisplayInformationList = { viewModel.onLeave() },
                        openDesktopWidgetGuide = viewModel::onServiceLinkClick,
                        openAppleWatchGuide = viewModel::onRefresh,
                        openSideButtonGuide = viewModel::openNotificationSettings,
                        openAddressLabelList = { viewModel.onResume() },
                    )
                }
            )
            app.page.view.SafeWatchSettingsDisplayInformationSheetView(
                model = viewModel.getModel(),
                closeDisplayInformationList = viewModel::hideUpgradePrompt,
                selectDisplayInformationType = viewModel::updateDisplayInformationType
            )
            app.page.view.SafeWatchSettingsAddressLabelSheetView(
                model = viewModel.getModel(),
                closeAddressLabelList = viewModel::hideLoading,
                selectStartAddressTagItem = viewModel::onAddressTagSelected
            )

        }
    )
}

@Composable
fun SafeWatchSettingsPage() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same object and its state.
    val viewModel = viewModel<SafeWatchSettingsViewModelImpl>()
    // The key is a constant page type, so setup runs once when the page enters composition and is
    // not repeated on recomposition.
    DisposableEffect(PageType.SAFE_WATCH_SETTINGS_PAGE) {
        // Only destroy and show reach the view model; the create and hide callbacks are empty
        // lambdas.
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(
                pageName = PageType.SAFE_WATCH_SETTINGS_PAGE,
                onPageCreate = {
                },
                onPageDestroy = { viewModel.onHide() },
                onPageShow = viewModel::onShow,
                onPageHide = {}
            )
        )
        // DisposableEffect requires an onDispose block; this one runs no cleanup when the page
        // leaves composition.
        onDispose { /* no-op */ }
    }
    Content(viewModel = viewModel)
}
