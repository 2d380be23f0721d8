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
    // Tied to the enclosing ViewModelStoreOwner, so form state survives recomposition and
    // configuration changes.
    val viewModel: FeedbackSubmitViewModelImpl = viewModel()

    // Keyed on a constant, so the callbacks are created and registered once per time the page
    // enters composition, not on every recomposition.
    DisposableEffect(PageType.FEEDBACK_SUBMIT_PAGE) {
        // Only onLoaded does work: each time the page is reported loaded, the view model reloads
        // its data.
        val callbacks = PageLifecycleCallbacks(
            PageType.FEEDBACK_SUBMIT_PAGE,
            onInit = {},
            onUnload = {},
            onLoaded = { viewModel.reload() },
            onFree = {},
        )
        PageStackController.registerLifecycle(callbacks)
        // Nothing is unregistered when the page leaves composition, so the registration made above
        // stays with the controller.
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
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            layout = LayoutBridge.createFloatingLayout(
                showBottomBar = false,
                isTopPage = NavigationFacade.isOnPage(PageType.FEEDBACK_SUBMIT_PAGE)
            ),
            backgroundColor = "global_grey_97",
            verticalAlignment = VerticalAlignment.Top,
            horizontalAlignment = HorizontalAlignment.Center,
        )
    ) {
        // Back resets the form and the check icon submits it; the title is left empty.
        GlobalNavigationBar(
            title = "",
            leftIcon = "navigationbar_back",
            rightIcon = "navigationbar_check",
            onLeftClick = { viewModel.reset() },
            onRightClick = { viewModel.onSubmitClick() },
            pageType = PageType.FEEDBACK_SUBMIT_PAGE
        )

        FeedbackSubmitContentView(
            state = viewModel.state,
            onRetry = { viewModel.retry() },
            onDismissIssueTypeSheet = { viewModel.hideIssueTypeSheet() },
            onSelectIssueType = { index -> viewModel.selectIssueType(index) },
            onShowImageSheet = { viewModel.showImageSheet() },
            onDismissImageSheet = { viewModel.hideImageSheet() },
            onToggleSubmitAsSelf = { selected -> viewModel.setSubmitAsSelf(selected) },
            onShowMapPicker = { viewModel.openMapPicker() },
            onShowDatePicker = { viewModel.showDatePicker() },
            onShowTimePicker = { viewModel.showTimePicker() },
            onDismissDatePicker = { viewModel.hideDatePicker() },
            onDismissTimePicker = { viewModel.hideTimePicker() },
            onConfirmDatePicker = { date -> 
                AppEntry.scope.launch {
                    // Runs on the app-wide scope, not a composition scope, so the confirmation
                    // still completes if the page leaves composition first.
                    viewModel.confirmIssueDate(date) 
                }
            },
            onConfirmTimePicker = { time -> 
                AppEntry.scope.launch {
                    viewModel.confirmIssueTime(time) 
                }
            },
            onDescriptionChange = { description -> viewModel.setDescription(description) },
            onScreenshotAddClick = { viewModel.onScreenshotAddClick() },
            onScreenshotRemove = { index -> viewModel.removeScreenshot(index) },
        )
    }
}
