/*
 * Renders the chat settings screen and ties a menu view model to page-stack lifecycle events.
 * ChatSettingsPage gets the view model from the current ViewModelStoreOwner, registers callbacks
 * keyed by CHAT_SETTINGS_PAGE, and passes the model to Content. Creating the page calls onStart,
 * and each time the page is shown it calls refresh. Content draws the navigation bar and menu,
 * sends menu actions back through handleAction, and adds a tappable bottom area that shows a
 * toast.
 */
package activitylog

import ui.style.HorizontalAlignment
import ui.style.StackAlign
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.bind.BindPadding
import app.bind.BindUIClickFeedback
import app.bridge2.LayoutBridge
import app.ui.common.GlobalNavigationBar
import enums.PageType
import app.ui.event.ClickSizeEvent
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import lifecycle.PageLifecycleCallbacks
import app.page.view.ChatSettingsMenuView
import root.PageStackController
import ui.style.BoxStyle3
import ui.style.FlexStyle
import app.chat.viewmodel.MenuViewModelImpl

/*
 * 职责：对话设置页面视图（页面外壳）。
 * 页面路由类型: CHAT_SETTINGS_PAGE
 * 通过 @Composable 注册生命周期回调。
 */

@Composable
fun ChatSettingsPage() {
    // checkNotNull throws IllegalStateException with this message when no owner is provided, so
    // composition fails here instead of continuing without a model.
    val viewModel: MenuViewModelImpl = viewModel(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
    )

    // 1. 注册路由生命周期回调
    DisposableEffect(PageType.CHAT_SETTINGS_PAGE) {
        // The effect is keyed on a constant, so it registers once per entry into composition, and
        // recompositions do not register it again.
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(
                pageName = PageType.CHAT_SETTINGS_PAGE,
                onPageCreate = {
                    viewModel.onStart()
                },
                onPageDestroy = {},
                onPageShow = {
                    viewModel.refresh()
                },
                onPageHide = {}
            )
        )
        // The dispose block is empty, so leaving composition does not unregister the callbacks.
        onDispose {
        }
    }

    // 2. 使用 @Composable 内容函数渲染 UI
    Content(viewModel)
}

@Composable
private fun Content(viewModel: MenuViewModelImpl) {
    BindStack(
        BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_grey_97",
            stackAlign = StackAlign.Bottom
        )
    ) {
        // The padding is read at composition time, and the second argument is true while
        // navigation reports that this page is not current.
        BindColumn(
            FlexStyle(
                width = "fill-container",
                height = "fill-container",
                padding = LayoutBridge.createFloatingLayout(false, !NavigationFacade.isOnPage(PageType.CHAT_SETTINGS_PAGE)),
                backgroundColor = "global_grey_97",
                justifyContent = VerticalAlignment.Top
            )
        ) {
            // 导航栏
            GlobalNavigationBar(
                title = DeviceInfoFacade.localize("ChatSettings_Title"),
                backgroundColor = "global_grey_97",
                pageType = PageType.CHAT_SETTINGS_PAGE
            )

            // 内容区域
            ChatSettingsMenuView(model = viewModel.menuState, click = { action ->
                viewModel.handleAction(action)
            })
        }

        // Since the stack aligns children to the bottom, this column is laid over the bottom of
        // the full-size column, and a tap gives vibrate-and-press feedback.
        BindColumn(
            FlexStyle(
                width = "fill-container",
                padding = BindPadding.all("16"),
                justifyContent = VerticalAlignment.Center,
                alignItems = HorizontalAlignment.Center
            ),
            ClickSizeEvent({
                viewModel.showSubmittedToast()
            }, BindUIClickFeedback.VIBRATE_AND_PRESS)
        ) {
            // The column's scope is passed as this, so reportUserLambda places its content inside
            // the tappable area.
            ChatSettingsPageComposables.reportUserLambda(this)
        }
    }
}
