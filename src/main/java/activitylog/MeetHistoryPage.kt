/*
 * Composable screen for the meet history page that gets a MeetHistoryViewModel and hands it to a
 * full-size column holding a navigation bar, a content view and a bottom view. Work is tied to
 * page lifecycle callbacks registered with PageStackController rather than to composition: page
 * creation runs emptyLoad, and page destruction resets the view model's state.
 */
package activitylog

import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.MeetHistoryViewModel
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalNavigationBar
import app.bridge2.LayoutBridge
import app.page.view.MeetHistoryBottomView
import app.page.view.MeetHistoryContentView
import app.home.map.TripHistoryState
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.FlexStyle

@Composable
fun MeetHistoryPage() {
    val meetHistoryViewModel = viewModel<MeetHistoryViewModel>()
    val pageType = PageType.MEET_HISTORY_PAGE
    // Keyed on a constant, so the effect runs once per entry into composition and recomposition
    // does not register the callbacks again; returning EmptyDisposable means leaving composition
    // undoes nothing.
    DisposableEffect(pageType) {
        val lifecycle = PageLifecycleCallbacks(
            pageName = pageType,
            onPageCreate = { meetHistoryViewModel.emptyLoad() },
            onPageDestroy = { meetHistoryViewModel.updateState(TripHistoryState()) },
            onPageShow = { },
            onPageHide = { }
        )
        PageStackController.registerLifecycle(lifecycle)
        EmptyDisposable()
    }
    Content(meetHistoryViewModel)
}

@Composable
private fun Content(meetHistoryViewModel: MeetHistoryViewModel) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = LayoutBridge.createFloatingLayout(
                false,
                NavigationFacade.isOnPage(PageType.MEET_HISTORY_PAGE)
            ),
            backgroundColor = "global_grey_97",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Left,
        ),
    ) {
        GlobalNavigationBar(
            title = DeviceInfoFacade.localize("MeetHistory_Title"),
            pageType = PageType.MEET_HISTORY_PAGE,
            leftIcon = "navigationbar_back",
            subtitle = meetHistoryViewModel.state.query,
        )
        // The content view calls this trailing lambda to request the next batch through loadMore.
        MeetHistoryContentView(meetHistoryViewModel.state) {
            meetHistoryViewModel.loadMore()
        }

        // A tap in the bottom view goes to openPremiumPage.
        MeetHistoryBottomView {
            meetHistoryViewModel.openPremiumPage()
        }
    }
}
