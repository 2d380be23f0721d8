package activitylog

import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bind.BindPadding
import app.bridge2.LayoutBridge
import app.chat.viewmodel.ChatMessageViewModelImpl
import app.facade.NavigationFacade
import app.page.view.ChatMessageBackgroundView
import app.page.view.ChatMessageMenuSheetView
import app.page.view.ChatMessageVoiceRecordingView
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalActionSheet
import app.ui.common.GlobalAddressActionSheet
import app.ui.common.GlobalMapNavigationActionSheet
import app.ui.common.GlobalMenuItem
import enums.CameraType
import enums.PageType
import kotlinx.coroutines.CoroutineScope
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.BoxStyle3
import ui.style.FlexStyle

// Keeps only the top inset of the chat page's layout params
private fun chatPageConfig(): BindPadding {
    // Only the top value of these params reaches the padding, so the other insets never apply to
    // the main column.
    val p = LayoutBridge.createParams(false, NavigationFacade.getParam(PageType.CHAT_MESSAGE_PAGE))
    return BindPadding(top = p.top)
}

@Composable
fun ChatMessagePage() {
    // The view model is scoped by the default viewModel() owner, so recompositions get the same
    // instance and its state.
    val viewModel: ChatMessageViewModelImpl = viewModel()
    val scope = rememberCoroutineScope()

    // Registers the page lifecycle callbacks once per page entry
    DisposableEffect(PageType.CHAT_MESSAGE_PAGE) {
        val lifecycleIBO = PageLifecycleCallbacks(
            PageType.CHAT_MESSAGE_PAGE,
            onCreated = { viewModel.onCreate() },
            onShowed = { viewModel.loadInitialMessages() },
            onShow = { viewModel.onShow() },
            onHide = { viewModel.onHide() }
        )
        PageStackController.register(lifecycleIBO)
        // Nothing is unregistered here, so the registration made at line 51 stays with the page
        // stack after this composable leaves composition.
        onDispose { }
    }

    // The scope comes from rememberCoroutineScope, so coroutines started on it are cancelled when
    // this page leaves composition.
    Content(viewModel, scope)
}

@Composable
private fun Content(
    viewModel: ChatMessageViewModelImpl,
    scope: CoroutineScope,
) {
    BindStack(
        FlexStyle(
            width = "fill-container",
            height = "fill-container",
            color = if (viewModel.chatHeaderState.backgroundImage == null) "global_color_white_100" else null,
        ),
    ) {
        // Background image
        ChatMessageBackgroundView(chatHeaderState = viewModel.chatHeaderState)

        // Main column
        BindColumn(
            style = BoxStyle3(
                width = "fill-container",
                height = "fill-container",
                padding = chatPageConfig(),
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Center,
            )
        ) {
            // Header
            ChatMessageHeader(
                state = viewModel.chatHeaderState,
                groupOperationState = viewModel.groupOperationState,
                onSendGift = { viewModel.onSendGiftClick() },
                onRecharge = { viewModel.onRechargeClick() },
                onOpenMapNavigation = { viewModel.onMapNavigationClick() },
                onBack = { viewModel.onBackButtonClick() },
            )

            // Message panel
            ChatMessagePanel(
                state = viewModel.messageState,
                chatHeaderState = viewModel.chatHeaderState,
                fullUserInfo = viewModel.fullUserInfo,
                isLoadingPrev = viewModel.isLoadingPrev,
                flushUnreadCount = viewModel.flushUnreadCount,
                onManualMessageTranslate = { viewModel.onManualMessageTranslateClick(it) },
                onReactionClick = { messageId, emotion -> viewModel.onReactionClick(messageId, emotion) },
                onPlayAudio = { viewModel.onPlayAudioClick(it) },
                onGuideAdoption = { viewModel.onGuideAdoptionClick() },
                onGuideMoreSkills = { viewModel.onGuideMoreSkillsClick() },
                onPlacementActivate = { viewModel.onPlacementActivateClick() },
                onSkillCardSendGift = { viewModel.onSkillCardSendGiftClick() },
                onMessageScrollToBottomRequest = { viewModel.requestScrollToBottom() },
                onInputPanelHeightChange = { viewModel.onInputPanelHeightChange(it) },
            )

            // Input panel
            ChatInputPanelArea(
                viewModel = viewModel,
                scope = scope,
                keyboardStateVersion = viewModel.keyboardStateVersion,
            )
        }

        // Voice recording overlay
        ChatMessageVoiceRecordingView(state = viewModel.bannerState)

        // Menu sheet
        ChatMessageMenuSheetView(
            state = viewModel.draftState,
            onConfirmLeaveGroup = { viewModel.onConfirmLeaveGroup() },
            onConfirmClearChatHistory = { viewModel.onConfirmClearChatHistory() },
        )

        // Map navigation action sheet
        GlobalMapNavigationActionSheet(
            title = viewModel.voiceState.title,
            longitude = viewModel.voiceState.longitude,
            latitude = viewModel.voiceState.latitude,
            isMajor = false,
            onDismiss = { viewModel.hideMapNavigationSheet() },
        )

        // Address action sheet
        GlobalAddressActionSheet(
            title = viewModel.chatPresenceStore.title,
            cause = viewModel.chatPresenceStore.cause,
            state = viewModel.chatPresenceStore.state,
            onLinkClick = { viewModel.onLinkClick() },
        )

        // Photo action sheets
        ChatMessagePhotoActionSheets(
            viewModel = viewModel,
        )
    }
}

@Composable
private fun ChatMessagePhotoActionSheets(
    viewModel: ChatMessageViewModelImpl,
) {
    // Both photo sheets sit in their own full-size stack, which is composed last and so is drawn
    // above the other overlays.
    BindStack(
        FlexStyle(
            width = "fill-container",
            height = "fill-container",
        ),
    ) {
        // Dismissing the camera sheet calls hideInputPanel, the same handler the album sheet uses.
        GlobalActionSheet(
            active = viewModel.chatThemeStore.showCameraSheet,
            onDismiss = { viewModel.hideInputPanel() },
            overlayColor = "global_color_black_50",
            sheetColor = "global_grey_97",
        ) {
            // Tapping this item switches to the given camera type instead of opening a capture
            // flow directly.
            AutoPictureCameraItem(
                viewModel = viewModel,
                title = "拍常态照",
                description = "日常照片，立即发送",
                cameraType = CameraType.DUAL,
            )
            GlobalMenuItem(
                title = "拍阅后即焚照",
                onClick = { viewModel.onImageCameraButtonClick() },
            )
        }

        // Dismissing this sheet also hides the permission rationale dialog, so the dialog cannot
        // stay open once the album choices are gone.
        GlobalActionSheet(
            active = viewModel.chatThemeStore.showAlbumSheet,
            onDismiss = {
                viewModel.hideInputPanel()
                viewModel.hidePermissionRationaleDialog()
            },
            overlayColor = "global_color_black_50",
            sheetColor = "global_grey_97",
        ) {
            GlobalMenuItem(
                title = "常态相册照片",
                onClick = { viewModel.onImageAlbumButtonClick() },
            )
            GlobalMenuItem(
                title = "蓝色相册照片",
                titleExtraIcon = "global_icon_vip",
                onClick = { viewModel.onSecureAlbumButtonClick() },
            )
        }
    }
}

@Composable
private fun AutoPictureCameraItem(
    viewModel: ChatMessageViewModelImpl,
    title: String,
    description: String,
    cameraType: CameraType
) {
    // Title, description and click handler are named arguments, so their order here does not
    // matter.
    GlobalMenuItem(
        description = description,
        onClick = { viewModel.switchCamera(cameraType) },
        title = title,
        iconRight = if(cameraType == CameraType.DUAL && !viewModel.chatHeaderState.isVip) "global_icon_vip" else ""
    )
}
