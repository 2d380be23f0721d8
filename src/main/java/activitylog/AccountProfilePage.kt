/*
 * Builds the account profile screen in Compose from the state of one AccountProfileViewModel. On
 * entry the page registers lifecycle callbacks with PageStackController so that each time the page
 * is shown the view model refreshes. Content then draws a full-size grey stack with a navigation
 * bar, a profile preview and a menu, with two overlays on top. The nickname input and the gender
 * action sheet appear only while their state flags are set. All user actions are forwarded to view
 * model methods.
 */
package activitylog

import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.AccountProfileViewModel
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.page.view.AccountProfileMenuView
import app.page.view.AccountProfilePreviewView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.ui.common.GlobalActionItemCenter
import app.ui.common.GlobalActionSheet
import app.ui.common.GlobalInput
import app.ui.common.GlobalNavigationBar
import app.bridge2.LayoutBridge
import enums.Gender
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.BoxStyle3
import ui.style.FlexStyle

@Composable
fun AccountProfilePage() {
    val viewModel = viewModel<AccountProfileViewModel>()
    // Keyed on a constant page type, so the registration runs once when the page enters
    // composition, not on each recomposition.
    DisposableEffect(PageType.ACCOUNT_PROFILE_PAGE) {
        val callback = PageLifecycleCallbacks(
            pageName = PageType.ACCOUNT_PROFILE_PAGE,
            onPageCreate = { },
            onPageDestroy = { },
            onPageShow = { viewModel.refresh() },
            onPageHide = { }
        )
        // Only onPageShow does work, so refresh runs each time this page becomes visible,
        // including on return from another page.
        PageStackController.registerLifecycle(callback)
        onDispose { }
    }
    Content(viewModel)
}

@Composable
private fun Content(viewModel: AccountProfileViewModel) { BindStack(style = BoxStyle3(width = "fill-container", height = "fill-container", backgroundColor = "global_grey_97")){
    // Padding is computed during composition from whether navigation is on this page, so it
    // changes only when Content recomposes.
    BindColumn(style = FlexStyle(height = "fill-container", width = "fill-container", backgroundColor = "global_grey_97", padding = LayoutBridge.createFloatingLayout(false, NavigationFacade.isOnPage(PageType.ACCOUNT_PROFILE_PAGE)), justifyContent = VerticalAlignment.Top, alignItems = HorizontalAlignment.Left)) {
        GlobalNavigationBar(title = DeviceInfoFacade.localize("AccountProfile_Title"), backgroundColor = "global_grey_97", pageType = PageType.ACCOUNT_PROFILE_PAGE,
        )
        AccountProfilePreviewView(viewModel.state, { viewModel.onAvatarClick() })
        // The menu passes its clicked item through unchanged, and the view model decides what it
        // opens.
        AccountProfileMenuView(viewModel.state, { viewModel.onItemClick(it) })
    }

    // 输入框（监听 visible）
    if (viewModel.state.visible) {
        // Composed only while state.visible is true, so flag is always true here, and closing goes
        // through dismissNicknameInput.
        GlobalInput(
            flag = viewModel.state.visible,
            onBack = { viewModel.dismissNicknameInput() },
            onSubmit = { viewModel.onNicknameInputCheck(it) },
            onChange = null,
            maxLength = 11
        )
    }
    // 性别选择器
    GlobalActionSheet(
        visible = viewModel.state.enabled,
        onDismiss = { viewModel.dismissGenderPicker() }
    ) {
        // Each option sends its Gender value to onGenderSelect, and the sheet's visibility follows
        // state.enabled, not state.visible.
        BindColumn {
            GlobalActionItemCenter(DeviceInfoFacade.localize("AccountProfile_Gender_Female"), onClick = { viewModel.onGenderSelect(Gender.USER_GENDER_GIRL.value) })
            GlobalActionItemCenter(DeviceInfoFacade.localize("AccountProfile_Gender_Male"), onClick = { viewModel.onGenderSelect(Gender.USER_GENDER_BOY.value) })
             GlobalActionItemCenter(DeviceInfoFacade.localize("AccountProfile_Gender_PreferNotToSay"), onClick = { viewModel.onGenderSelect(Gender.USER_GENDER_UNKNOWN.value) })
        }
    }
} }
