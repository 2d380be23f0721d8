package activitylog

import ui.style.HorizontalAlign
import ui.style.StackAlign
import ui.style.VerticalAlign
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
import menu.MenuView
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
    // checkNotNull fails fast with a clear message when no ViewModelStoreOwner is in the
    // composition, instead of letting viewModel() throw later.
    val viewModel: MenuViewModelImpl = viewModel(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
    )

    // 1. 注册路由生命周期回调
    DisposableEffect(PageType.CHAT_SETTINGS_PAGE) {
        // Keyed on the route constant, so registration runs once per entry into composition, not
        // on every recomposition.
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(
                route = PageType.CHAT_SETTINGS_PAGE,
                onFetchData = {},
                onShowContent = {},
                onRefresh = {
                    viewModel.refresh()
                },
                onInit = {
                    viewModel.onStart()
                }
            )
        )
        // Nothing is unregistered here, so leaving and re-entering the page registers the
        // callbacks again.
        onDispose {
        }
    }

    // 2. 使用 @Composable 内容函数渲染 UI
    Content(viewModel)
}

/**
 * The stack aligns children to the bottom, so the footer column sits over the lower edge of the
 * full-size content column.
 */
@Composable
private fun Content(viewModel: MenuViewModelImpl) {
    BindStack(
        BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            background = "global_grey_97",
            align = StackAlign.Bottom
        )
    ) {
        // Padding comes from the navigation offset for this route, keeping content clear of the
        // navigation area.
        BindColumn(
            FlexStyle(
                width = "fill-container",
                height = "fill-container",
                padding = LayoutBridge.padding(false, NavigationFacade.offsetFor(PageType.CHAT_SETTINGS_PAGE)),
                background = "global_grey_97",
                verticalAlign = VerticalAlign.Top
            )
        ) {
            // 导航栏
            GlobalNavigationBar(
                title = DeviceInfoFacade.getProperty("ChatSettings_Title"),
                backgroundColor = "global_grey_97",
                pageType = PageType.CHAT_SETTINGS_PAGE
            )

            // 内容区域
            MenuView(state = viewModel.state, onAction = { action ->
                viewModel.handleAction(action)
            })
        }

        // The click handler wraps the whole footer column, so the 16 padding enlarges the tap area
        // beyond the button itself.
        BindColumn(
            FlexStyle(
                width = "fill-container",
                padding = BindPadding.of("16"),
                verticalAlign = VerticalAlign.Center,
                horizontalAlign = HorizontalAlign.Center
            ),
            ClickSizeEvent({
                // The footer tap only shows a toast through the view model; it does not route
                // through handleAction.
                viewModel.showSubmittedToast()
            }, BindUIClickFeedback.default())
        ) {
            SubmittedFooterButtonFactory()
        }
    }
}
