package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.ColumnContainer
import app.bridge2.LayoutBridge
import app.facade.NavigationFacade
import lifecycle.PageLifecycle
import loginview.loginBottomView
import loginview.showLoginContent
import loginview.showLoginHead
import pages.PageType
import root.PageStackController
import ui.style.FlexStyle
import app.chat.viewmodel.LoginViewModelImpl

@Composable
fun LoginPage() {
    // Scoped to the enclosing ViewModelStoreOwner, so state survives recomposition and
    // configuration changes.
    val viewModel = viewModel<LoginViewModelImpl>()

    // Keyed on a constant, so the lifecycle is registered once per entry of this page into
    // composition, not on recomposition. The dispose block is empty, so nothing here unregisters
    // it when the page leaves composition.
    DisposableEffect(PageType.LOGIN_PAGE) {
        // The third and fourth callbacks forward page show and dismiss to the view model. The
        // first two are no-ops.
        val lifecycle = PageLifecycle(PageType.LOGIN_PAGE, {}, {}, {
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
    ColumnContainer(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            background = "global_color_white_100",
            position = LayoutBridge.createFloatingLayout(
                false,
                NavigationFacade.isOnPage(PageType.LOGIN_PAGE)
            )
        )
    ) {

        showLoginHead(viewModel.state)
        showLoginContent(this, viewModel.state)
        // 底部登录按钮和协议
        loginBottomView(
            state = viewModel.state,
            onAgreementClick = { viewModel.toggleAgreement() },
            onWeChatClick = { viewModel.requestWeChatAuth() },
            onPhoneClick = { viewModel.requestPhoneVerification() },
            onActionClick = { actionType -> viewModel.onActionClick(actionType) },
        )
    }
}
