package activitylog

import app.bridge2.LayoutBridge
import app.chat.viewmodel.FeedbackHistoryViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.page.view.FeedbackHistoryContentView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalNavigationBar
import d2.Composable
import d2.DisposableEffect
import lifecycle.PageLifecycleCallbacks
import enums.PageType
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import m6.viewModel
import root.PageStackController
import ui.style.FlexStyle

@Composable
public fun FeedbackHistoryPage() {
    val vm = viewModel<FeedbackHistoryViewModelImpl>()
    // Keyed on a constant, so registration runs once per entry into composition, not on
    // recomposition; onReload refreshes the view model and onDestroy clears it.
    DisposableEffect(PageType.FEEDBACK_HISTORY_PAGE) {
        val pageLifecycleCallbacks = PageLifecycleCallbacks(PageType.FEEDBACK_HISTORY_PAGE,
            onCreate = {
            },
            onResume = {
            },
            onReload = {
                vm.onPageRefresh()
            },
            onDestroy = {
                vm.onCleared()
            })
        PageStackController.registerLifecycle(pageLifecycleCallbacks)
        // The effect never unregisters the callbacks; leaving the composition does not remove them
        // from PageStackController, so teardown relies on onDestroy.
        onDispose {

        }
    }
    Content(vm)
}

@Composable
private fun Content(vm: FeedbackHistoryViewModelImpl) {
    BindColumn(
        FlexStyle(
            backgroundColor = "global_grey_97",
            width = "fill-container",
            height = "fill-container",
            display = LayoutBridge.createFloatingLayout(
                false,
                NavigationFacade.isOnPage(PageType.FEEDBACK_HISTORY_PAGE)
            ),

            verticalAlignment = VerticalAlignment.Top,
            horizontalAlignment = HorizontalAlignment.Left
        )
    ) {
        GlobalNavigationBar(
            title = DeviceInfoFacade.getProperty("FeedbackHistory_Title"),
            backIcon = "navigationbar_back",
            // Right
            rightIcon = "navigationbar_add",
            rightOnTap = {
                vm.openFeedbackSubmit()
            },
            position = PageType.FEEDBACK_HISTORY_PAGE
        )
        // Load-more and item taps go straight to the view model; items are opened by postId
        // through openUrl.
        FeedbackHistoryContentView(
            state = vm.state,
            onLoadMore = {
                vm.loadNextPage()
            },
            onClickFeedbackItem = { postId ->
                vm.openUrl(postId)
            }
        )
    }
}
