/*
 * Builds the bind-code pairing screen. The entry composable gets a view model, registers page
 * lifecycle callbacks that pass show and hide events to it, then renders Content. Content fills
 * the screen with a navigation bar, a head view for typing and searching a bind code, and a
 * content view whose send action starts pairing. Both views read the same view model state.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalNavigationBar
import ui.style.FlexStyle
import app.bridge2.LayoutBridge
import app.facade.NavigationFacade
import enums.PageType
import ui.style.VerticalAlignment
import app.page.view.PairByBindCodeContentView
import app.page.view.PairByBindCodeHeadView
import app.chat.viewmodel.PairByBindCodeViewModelImpl
import lifecycle.PageLifecycleCallbacks
import root.PageStackController

/**
 * PairByBindCodePage 页面内容
 * @param viewModel 页面对应的 ViewModel
 */
@Composable
fun Content(
    viewModel: PairByBindCodeViewModelImpl
) {
    // The padding depends on whether navigation is currently on this page, which is passed as
    // isPanel.
    BindColumn(style = FlexStyle(
        width = "fill-container",
        height = "fill-container",

        // 设置容器的底部间距
        padding = LayoutBridge.createFloatingLayout(
            ignoreTop = false,
            isPanel = NavigationFacade.isOnPage(PageType.PAIR_BY_BIND_CODE_PAGE)
        ),

        // 背景色
        backgroundColor = "global_grey_97",
        justifyContent = VerticalAlignment.Top
    )) {
        // 顶部导航栏
        GlobalNavigationBar(
            title = "",
            pageType = PageType.PAIR_BY_BIND_CODE_PAGE,
            leftIcon = "navigationbar_close"
        )

        // 页面主要内容
        val state = viewModel.state
        // Bind code edits and the search action go straight to the view model. The view redraws
        // from its state.
        PairByBindCodeHeadView(
            model = state,
            onBindCodeChange = { viewModel.onBindCodeChanged(it) },
            onSearch = { viewModel.onSearch() },
        )

        // This reads the same state object as the head view, so both views show one shared model.
        val content = viewModel.state
        PairByBindCodeContentView(
            model = content,
            onSend = { viewModel.pairWithPartner() }
        )
    }
}
/**
 * PairByBindCodePage 入口
 * 使用默认的 viewModel
 */
@Composable
fun PairByBindCodePage() {
    // 获取页面对应的VM
    val viewModel: PairByBindCodeViewModelImpl = viewModel()
    // The key is a constant page type, so this effect runs once when it enters composition and
    // does not rerun on recomposition.
    DisposableEffect(key1 = PageType.PAIR_BY_BIND_CODE_PAGE) {
        // Only the show and hide hooks do work here. The create and destroy hooks are empty.
        val pageLifecycleCallbacks = PageLifecycleCallbacks(
            pageName = PageType.PAIR_BY_BIND_CODE_PAGE,
            onPageCreate = {
            },
            onPageDestroy = {

            },
            onPageShow = {
                viewModel.onForeground()
            },
            onPageHide = {
                viewModel.onHide()
            }
        )
        // Registration happens each time the effect starts.
        PageStackController.registerLifecycle(pageLifecycleCallbacks)
        onDispose {
        }
    }
    // viewModel() scopes the instance to its owner, so Content gets the same view model across
    // recompositions.
    Content(viewModel)
}
