/*
 * Builds the login screen as a composable. It obtains a LoginViewModelImpl and registers lifecycle
 * callbacks with PageStackController so that the view model is notified when the page is shown or
 * dismissed. It then lays out the head, content and bottom views from the view model's state, and
 * routes the bottom view's user actions back to view model methods.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.bridge2.LayoutBridge
import app.facade.NavigationFacade
import lifecycle.PageLifecycleCallbacks
import app.page.view.LoginBottomView
import app.page.view.showLoginContent
import app.page.view.showLoginHead
import enums.PageType
import root.PageStackController
import ui.style.FlexStyle
import app.chat.viewmodel.LoginViewModelImpl

@Composable
fun LoginPage() {
    val viewModel = viewModel<LoginViewModelImpl>()

    // Keyed on the constant page type, so the registration runs once when this composable enters
    // composition, not on every recomposition.
    DisposableEffect(PageType.LOGIN_PAGE) {
        // The first two callback slots are empty lambdas; only the third and fourth forward to
        // onShow and onDismiss.
        val lifecycle = PageLifecycleCallbacks(PageType.LOGIN_PAGE, {}, {}, {
            viewModel.onShow()
        }, {
            viewModel.onDismiss()
        })

        PageStackController.registerLifecycle(lifecycle)

        onDispose {

        }
    }

    Content(viewModel = viewModel)
}

@Composable
private fun Content(viewModel: LoginViewModelImpl) {
    // The padding depends on whether NavigationFacade currently reports the login page as active.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_color_white_100",
            padding = LayoutBridge.createFloatingLayout(
                false,
                NavigationFacade.isOnPage(PageType.LOGIN_PAGE)
            )
        )
    ) {

        // The head, content and bottom views each call getState() on their own, each reading the
        // view model's state.
        showLoginHead(viewModel.getState())
        showLoginContent(viewModel.getState())
        // 底部登录按钮和协议
        LoginBottomView(
            model = viewModel.getState(),
            onAgreementToggle = { viewModel.toggleAgreement() },
            onServiceTermsClick = { viewModel.onUserAgreementClick() },
            onPrivacyPolicyClick = { viewModel.onPrivacyPolicyClick() },
            onLoginActionClick = { actionType -> viewModel.onLoginActionClick(actionType) },
        )
    }
}
