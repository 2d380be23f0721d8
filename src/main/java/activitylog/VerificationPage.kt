/*
 * Phone verification page. It registers lifecycle callbacks with the page stack, so that showing
 * the page asks the view model to verify and hiding it cancels the countdown. It then renders
 * either the phone-entry step or the code-entry step, chosen by the view model's input mode. Every
 * user event in those steps goes to the view model.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.VerificationViewModel
import app.facade.NavigationFacade
import app.page.view.VerificationFirstStepView
import app.page.view.VerificationSecondStepView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalNavigationBar
import app.bridge2.LayoutBridge
import enums.InputMode
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.FlexStyle

@Composable
fun VerificationPage() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the same
    // object survives recomposition and is shared by the lifecycle callbacks and Content.
    val viewModel: VerificationViewModel = viewModel()

    // The key is a constant, so registration runs once when the page enters composition and is not
    // repeated on recomposition.
    DisposableEffect(PageType.VERIFICATION_PAGE) {
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(
                pageName = PageType.VERIFICATION_PAGE,
                onPageCreate = {},
                onPageDestroy = {},
                onPageShow = {
                    viewModel.onVerifyRequested()
                },
                onPageHide = {
                    viewModel.cancelCountdown()
                }
            )
        )
        onDispose {}
    }
    Content(viewModel)
}

@Composable
private fun Content(viewModel: VerificationViewModel) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = LayoutBridge.createFloatingLayout(
                ignoreTop = false,
                isPanel = NavigationFacade.isOnPage(PageType.VERIFICATION_PAGE)
            ),
            backgroundColor = "global_grey_97"
        )
    ) {
        GlobalNavigationBar(
            title = "",
            pageType = PageType.VERIFICATION_PAGE,
            leftIcon = "navigationbar_close"
        )
        // The two checks are independent, and inputMode holds one value, so at most one step view
        // appears; in any other mode only the navigation bar is shown.
        if (viewModel.state.inputMode == InputMode.PHONE_INPUT) {
            VerificationFirstStepView(
                model = viewModel.state,
                onPhoneNumberChange = { viewModel.onPhoneInput(it) },
                onPhoneInputFocusChange = { viewModel.setResendEnabled(it) },
                onSendSmsCodeClick = { viewModel.onSendSmsCodeClick() }
            )
        }
        if (viewModel.state.inputMode == InputMode.PHONE_CODE_INPUT) {
            VerificationSecondStepView(
                model = viewModel.state,
                onSmsCodeChange = { viewModel.onCodeInput(it) },
                onResendSmsCodeClick = { viewModel.onResendSmsCodeClick() },
                onVerifyClick = { viewModel.onVerifyClick() }
            )
        }
    }
}
