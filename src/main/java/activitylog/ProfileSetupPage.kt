package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bind.BindPadding
import app.bridge2.LayoutBridge
import app.chat.viewmodel.ProfileSetupViewModel
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.page.view.ProfileSetupPreviewView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.ui.common.GlobalActionSheet
import app.ui.common.GlobalButtonLarge
import app.ui.event.ClickSizeEvent2
import app.widget.ModifiedBox
import enums.Gender
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.FlexStyle
import ui.style.TextStyle3
import ui.style.VerticalAlignment

/**
 * First-run profile setup: avatar, nickname and gender, saved with one button. The gender picker
 * is the sheet shown while the view model's picker flag (notifyOn) is set.
 */
@Composable
fun profileSetupPage() {
    val viewModel = viewModel<ProfileSetupViewModel>()

    DisposableEffect(PageType.PROFILE_SETUP_PAGE) {
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(PageType.PROFILE_SETUP_PAGE, { viewModel.onStart() }, {}, {
                viewModel.onResume()
            }, {
                viewModel.onDismiss()
            })
        )
        onDispose {}
    }

    val state = viewModel.state
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_grey_97",
            padding = LayoutBridge.createFloatingLayout(false, NavigationFacade.isOnPage(PageType.PROFILE_SETUP_PAGE)),
            justifyContent = VerticalAlignment.Top,
        )
    ) {
        BindText(DeviceInfoFacade.localize("ProfileSetup_Title"), TextStyle3(padding = BindPadding.all("24"), fontSize = "24"))
        // The preview fills the height that the Save button below leaves it.
        BindColumn(style = FlexStyle(width = "fill-container"), modifier = ModifiedBox(Modifier.weight(1f))) {
            ProfileSetupPreviewView(
                model = state,
                onAvatarClick = { viewModel.initProfile() },
                onNicknameClick = { viewModel.resetNickname() },
                onNicknameChange = { viewModel.onNicknameChanged(it) },
                onNicknameFocusLost = { viewModel.onResume() },
                onGenderClick = { viewModel.onReset() },
                onWechatProfileClick = { viewModel.onWechatProfileClick() },
            )
        }
        BindColumn(style = FlexStyle(width = "fill-container", padding = BindPadding.all("24"))) {
            GlobalButtonLarge(
                text = DeviceInfoFacade.localize("global_button_save"),
                backgroundColor = if (state.trackingOn) "global_link_blue" else "global_grey_50",
                onClick = { viewModel.onSaveClick() },
            )
        }
    }

    GlobalActionSheet(
        visible = state.notifyOn,
        title = DeviceInfoFacade.localize("AccountProfile_Gender"),
        onDismiss = { viewModel.dismissPicker() },
    ) {
        BindColumn(style = FlexStyle(width = "fill-container", padding = BindPadding.all("24"), gap = "24")) {
            listOf(
                Gender.USER_GENDER_GIRL to "AccountProfile_Gender_Female",
                Gender.USER_GENDER_BOY to "AccountProfile_Gender_Male",
            ).forEach { (gender, label) ->
                BindText(
                    DeviceInfoFacade.localize(label),
                    TextStyle3(fontSize = "16"),
                    ClickSizeEvent2(onClick = { viewModel.onGenderSelected(gender.value) }),
                )
            }
        }
    }
}
