/*
 * Shows the feedback history page as a full-size column with a navigation bar above a list of past
 * feedback. One view model from viewModel() drives both parts. When the page is shown the view
 * model refreshes, and when it is hidden onCleared is called on it. The add button opens feedback
 * submission, reaching the end of the list loads the next page, and tapping an item passes its id
 * on.
 */
package activitylog

import app.bridge2.LayoutBridge
import app.chat.viewmodel.FeedbackHistoryViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.page.view.FeedbackHistoryContentView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalNavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import lifecycle.PageLifecycleCallbacks
import enums.PageType
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import androidx.lifecycle.viewmodel.compose.viewModel
import root.PageStackController
import ui.style.FlexStyle

@Composable
public fun FeedbackHistoryPage() {
    val vm = viewModel<FeedbackHistoryViewModelImpl>()
    // Keyed on a constant page type, so registration runs once when the page enters composition.
    DisposableEffect(PageType.FEEDBACK_HISTORY_PAGE) {
        val pageLifecycleCallbacks = PageLifecycleCallbacks(PageType.FEEDBACK_HISTORY_PAGE,
            onPageCreate = {
            },
            onPageDestroy = {
            },
            onPageShow = {
                vm.onPageRefresh()
            },
            onPageHide = {
                vm.onCleared()
            })
        PageStackController.registerLifecycle(pageLifecycleCallbacks)
        onDispose {

        }
    }
    Content(vm)
}

@Composable
private fun Content(vm: FeedbackHistoryViewModelImpl) {
    // Padding depends on whether NavigationFacade reports this page as current, and it is read
    // again on each recomposition.
    BindColumn(
        FlexStyle(
            backgroundColor = "global_grey_97",
            width = "fill-container",
            height = "fill-container",
            padding = LayoutBridge.createFloatingLayout(
                false,
                NavigationFacade.isOnPage(PageType.FEEDBACK_HISTORY_PAGE)
            ),

            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Left
        )
    ) {
        GlobalNavigationBar(
            title = DeviceInfoFacade.localize("FeedbackHistory_Title"),
            leftIcon = "navigationbar_back",
            // Right
            rightIcon = "navigationbar_add",
            onRightClick = {
                vm.openFeedbackSubmit()
            },
            pageType = PageType.FEEDBACK_HISTORY_PAGE
        )
        // Each tapped item's postId goes straight to openUrl.
        FeedbackHistoryContentView(
            model = vm.state,
            onReachEnd = {
                vm.loadNextPage()
            },
            onItemClick = { postId ->
                vm.openUrl(postId)
            }
        )
    }
}
