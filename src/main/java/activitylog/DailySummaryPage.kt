package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalNavigationBar
import app.facade.NavigationFacade
import app.bridge2.LayoutBridge
import app.chat.viewmodel.DailySummaryViewModelImpl
import app.page.view.dailySummaryContentView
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
    val viewModel: DailySummaryViewModelImpl = viewModel()

    // Keyed on a constant page type, so the callbacks are registered once per composition of this
    // page, not on every recomposition.
    DisposableEffect(PageType.DAILY_SUMMARY_PAGE) {
        val callbacks = PageLifecycleCallbacks(
            pageType = PageType.DAILY_SUMMARY_PAGE,
            onCreate = {},
            onStart = {},
            onResume = { viewModel.loadDefault() },
            onPause = { viewModel.stopRefreshing() }
        )
        PageStackController.registerLifecycle(callbacks)
        // The dispose block is empty, so the registration made above stays with the page stack
        // controller after this page leaves composition.
        onDispose { }
    }

    Content(viewModel)
}

@Composable
private fun Content(viewModel: DailySummaryViewModelImpl) {
    val backgroundColor = LayoutBridge.createFloatingLayout(
        isTransparency = false,
        isLayout = NavigationFacade.isOnPage(PageType.DAILY_SUMMARY_PAGE)
    )

    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            background = backgroundColor,
            color = "global_grey_97",
            verticalAlignment = VerticalAlignment.Top,
            horizontalAlignment = HorizontalAlignment.Center
        )
    ) {
        GlobalNavigationBar(
            title = "",
            leftIconRes = "navigationbar_back",
            rightIconRes = "navigation_calendar",
            dateRange = viewModel.model.date,
            onRefresh = { viewModel.startRefreshing() },
            pageType = PageType.DAILY_SUMMARY_PAGE
        )

        dailySummaryContentView(
            parentContainer = this,
            model = viewModel.model,
            onRawFootprintsButtonClick = { viewModel.openFootprints() },
            onUpgradePrimiumButtonClick = { viewModel.openPremium() },
            onDateUpdate = { date -> viewModel.reloadForDate(date) },
            onProgressBarDisappear = { viewModel.hideProgress() },
            onPreviousDayButtonClick = { viewModel.previousDay() },
            onDateChanged = { date -> viewModel.updateDate(date) },
            onResetLoading = { viewModel.resetLoadingFlag() }
        )

        showDailySummaryBottom(
            isBlankContentVisible = UserHolder.isEnabled().not(),
            onUpgradePro = { viewModel.openPremium() }
        )
    }
}
