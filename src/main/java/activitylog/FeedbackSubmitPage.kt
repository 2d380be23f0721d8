/*
 * Shows the feedback submission screen and routes the actions it exposes to one
 * FeedbackSubmitViewModelImpl. The page function gets the view model and registers lifecycle
 * callbacks with PageStackController so that each page show calls refresh. It then hands the view
 * model to Content. Content lays out a full-size column holding the navigation bar (back and
 * submit) and the form view. The form view reads viewModel.state and reports sheet, picker,
 * location, description and screenshot events back to the view model. Date and time confirmations
 * are launched on AppEntry.scope instead of running directly in the handler.
 */
package activitylog

import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.app.AppEntry
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.bridge2.LayoutBridge
import lifecycle.PageLifecycleCallbacks
import app.ui.common.GlobalNavigationBar
import enums.PageType
import app.facade.NavigationFacade
import kotlinx.coroutines.launch
import root.PageStackController
import ui.style.FlexStyle
import app.page.view.FeedbackSubmitContentView
import app.chat.viewmodel.FeedbackSubmitViewModelImpl

/**
 * Feedback submit page.
 */
@Composable
fun FeedbackSubmitPage() {
    // viewModel() ties the instance to the current ViewModelStoreOwner, so recomposition reuses it
    // and the lifecycle callbacks and Content handlers all act on the same object.
    val viewModel: FeedbackSubmitViewModelImpl = viewModel()

    // The key is a constant, so the registration runs when the page enters composition, not on
    // each recomposition.
    DisposableEffect(PageType.FEEDBACK_SUBMIT_PAGE) {
        val callbacks = PageLifecycleCallbacks(
            PageType.FEEDBACK_SUBMIT_PAGE,
            onPageCreate = {},
            onPageDestroy = {},
            onPageShow = { viewModel.refresh() },
            onPageHide = {},
        )
        PageStackController.registerLifecycle(callbacks)
        onDispose {}
    }


    Content(
        viewModel = viewModel
    )
}

@Composable
private fun Content(
    viewModel: FeedbackSubmitViewModelImpl
) {
    // isPanel depends on whether NavigationFacade reports this page type as the current page,
    // which changes the floating-layout padding.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = LayoutBridge.createFloatingLayout(
                ignoreTop = false,
                isPanel = NavigationFacade.isOnPage(PageType.FEEDBACK_SUBMIT_PAGE)
            ),
            backgroundColor = "global_grey_97",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center,
        )
    ) {
        // The title is empty; the left icon triggers back handling and the right check icon
        // triggers submission.
        GlobalNavigationBar(
            title = "",
            leftIcon = "navigationbar_back",
            rightIcon = "navigationbar_check",
            onLeftClick = { viewModel.onBackClick() },
            onRightClick = { viewModel.onSubmitClick() },
            pageType = PageType.FEEDBACK_SUBMIT_PAGE
        )

        FeedbackSubmitContentView(
            model = viewModel.state,
            onOpenIssueTypeSheet = { viewModel.showIssueTypeSheet() },
            onCloseIssueTypeSheet = { viewModel.hideIssueTypeSheet() },
            onIssueTypeSelected = { index -> viewModel.selectIssueType(index) },
            onOpenWhoSheet = { viewModel.showImageSheet() },
            onCloseWhoSheet = { viewModel.hideImageSheet() },
            onWhoSelected = { selected -> viewModel.setSubmitAsSelf(selected) },
            onLocationClick = { viewModel.openMapPicker() },
            onIssueDateClick = { viewModel.showDatePicker() },
            onIssueTimeClick = { viewModel.showTimePicker() },
            onCloseIssueDatePicker = { viewModel.hideDatePicker() },
            onCloseIssueTimePicker = { viewModel.hideTimePicker() },
            onConfirmIssueDate = { date -> 
                AppEntry.scope.launch {
                    // The confirmation runs in a coroutine on AppEntry.scope, so the click handler
                    // returns without waiting for it.
                    viewModel.confirmIssueDate(date) 
                }
            },
            onConfirmIssueTime = { time -> 
                AppEntry.scope.launch {
                    // Same pattern as the date: the time is confirmed in a coroutine on
                    // AppEntry.scope.
                    viewModel.confirmIssueTime(time) 
                }
            },
            onDescriptionChanged = { description -> viewModel.setDescription(description) },
            onScreenshotAddClick = { viewModel.onScreenshotAddClick() },
            onScreenshotDeleteClick = { index -> viewModel.removeScreenshot(index) },
        )
    }
}
