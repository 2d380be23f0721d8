/*
 * Builds the daily summary screen in Compose. DailySummaryPage gets a DailySummaryViewModelImpl,
 * links page show and hide events to it through PageStackController, and then hands it to Content.
 * Content lays out a full-size column with a navigation bar, the summary content view and a bottom
 * section, and routes the callbacks it passes to them into calls on that one view model.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalNavigationBar
import app.facade.NavigationFacade
import app.bridge2.LayoutBridge
import app.chat.viewmodel.DailySummaryViewModelImpl
import app.page.view.DailySummaryContentView
import app.page.view.showDailySummaryBottom
import lifecycle.PageLifecycleCallbacks
import enums.PageType
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import root.PageStackController
import state.UserHolder
import ui.style.FlexStyle

@Composable
fun DailySummaryPage() {
    // viewModel() scopes the instance to the current ViewModelStoreOwner, so the lifecycle
    // callbacks and Content share one object across recompositions.
    val viewModel: DailySummaryViewModelImpl = viewModel()

    // The key is a constant, so the callbacks are built and registered once when the page enters
    // composition, not on each recomposition.
    DisposableEffect(PageType.DAILY_SUMMARY_PAGE) {
        // Each time the page is shown the summary is loaded again, and when it is hidden the query
        // date picker is closed.
        val callbacks = PageLifecycleCallbacks(
            pageName = PageType.DAILY_SUMMARY_PAGE,
            onPageCreate = {},
            onPageDestroy = {},
            onPageShow = { viewModel.loadSumary() },
            onPageHide = { viewModel.hideQueryDatePicker() }
        )
        PageStackController.registerLifecycle(callbacks)
        onDispose { }
    }

    Content(viewModel)
}

@Composable
private fun Content(viewModel: DailySummaryViewModelImpl) {
    // isPanel is true only while navigation reports this page as the current one.
    val floatingPadding = LayoutBridge.createFloatingLayout(
        ignoreTop = false,
        isPanel = NavigationFacade.isOnPage(PageType.DAILY_SUMMARY_PAGE)
    )

    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = floatingPadding,
            backgroundColor = "global_grey_97",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center
        )
    ) {
        GlobalNavigationBar(
            title = "",
            pageType = PageType.DAILY_SUMMARY_PAGE,
            leftIcon = "navigationbar_back",
            rightIcon = "navigation_calendar",
            onRightClick = { viewModel.showQueryDatePicker() }
        )

        // The view renders from viewModel.model. Confirming the query picker reloads the summary
        // for the chosen date, while closing the days-together picker only resets the loading
        // flag.
        DailySummaryContentView(
            state = viewModel.model,
            onFootprintsClick = { viewModel.toFootprints() },
            onSummaryClick = { viewModel.toPremium() },
            onQueryDatePickerConfirm = { date -> viewModel.reloadForDate(date) },
            onQueryDatePickerClose = { viewModel.cancelQueryDatePicker() },
            onDaysTogetherClick = { viewModel.checkPendingState() },
            onDaysTogetherDatePickerConfirm = { date -> viewModel.gotoSettingTogetherDate(date) },
            onDaysTogetherDatePickerClose = { viewModel.resetLoadingFlag() }
        )

        // A tap here runs the same premium action as the summary click.
        showDailySummaryBottom(
            isOnline = UserHolder.isEnabled.not(),
            onClick = { viewModel.toPremium() }
        )
    }
}
