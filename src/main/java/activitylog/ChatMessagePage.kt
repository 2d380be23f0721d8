/*
 * Builds the chat message screen in Compose and wires every control to one
 * ChatMessageViewModelImpl. ChatMessagePage obtains the view model, hands page lifecycle events
 * from PageStackController to it, then passes it to Content. Content stacks a background, a column
 * of header, message list and input panel, and several overlay sheets. Each of these reads state
 * objects on the view model and sends user actions back through its methods. The photo chooser is
 * split into its own composables, with AutoPictureCameraItem building the camera entry whose icon
 * depends on the camera type and the header loading flag.
 */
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
import app.ui.common.GlobalNavigationBar
import app.bridge.ChatFacade
import app.page.view.ChatMessageContentView
import app.page.view.ChatMessageBottomView
import app.widget.ModifiedBox
import androidx.compose.ui.Modifier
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
    // The second argument is true whenever NavigationFacade does not report the chat page as
    // current. Content calls this while building the column style, so it is evaluated again on
    // each recomposition of that block.
    val floatingLayout = LayoutBridge.createFloatingLayout(false, !NavigationFacade.isOnPage(PageType.CHAT_MESSAGE_PAGE))
    return BindPadding(top = floatingLayout.top)
}

/**
 * Obtains the view model and a coroutine scope tied to this composition, which is cancelled when
 * the composable leaves it. It then registers page lifecycle callbacks and draws Content with
 * both.
 */
@Composable
fun ChatMessagePage() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // reuse the same object and all child views share its state.
    val viewModel: ChatMessageViewModelImpl = viewModel()
    val scope = rememberCoroutineScope()

    // Registers the page lifecycle callbacks once per page entry
    DisposableEffect(PageType.CHAT_MESSAGE_PAGE) {
        val lifecycleIBO = PageLifecycleCallbacks(
            PageType.CHAT_MESSAGE_PAGE,
            onPageCreate = { viewModel.onCreate() },
            onPageDestroy = { viewModel.onDestroy() },
            onPageShow = { viewModel.onShow() },
            onPageHide = { viewModel.onHide() }
        )
        // Once registered, PageStackController decides when onCreate, onShow, onHide and onDestroy
        // reach the view model; the lambdas capture the instance obtained above.
        PageStackController.registerLifecycle(lifecycleIBO)
        // Nothing is unregistered here, so the registration made above stays with the page
        // stack after this composable leaves composition.
        onDispose { }
    }

    Content(viewModel, scope)
}

@Composable
private fun Content(
    viewModel: ChatMessageViewModelImpl,
    scope: CoroutineScope,
) {
    // Children of this stack are layered in composition order, so the background is drawn first
    // and the sheets last, on top. The white fill is applied only while the header state has no
    // bitmap; with a bitmap the color is null so the background image shows through.
    BindStack(
        BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = if (viewModel.chatHeaderState.bitmap == null) "global_color_white_100" else null,
        ),
    ) {
        // Background image
        ChatMessageBackgroundView(model = viewModel.chatHeaderState)

        // Main column
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                height = "fill-container",
                padding = chatPageConfig(),
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Center,
            )
        ) {
            // Header
            GlobalNavigationBar(
                title = viewModel.chatHeaderStore.input,
                pageType = PageType.CHAT_MESSAGE_PAGE,
                onLeftClick = { viewModel.navigateBack() },
                rightIcon = "navigationbar_more",
                onRightClick = { viewModel.openChatSettingsPage() },
            )

            // Message panel: takes the height left between the header and the input panel.
            BindColumn(
                style = FlexStyle(width = "fill-container", height = "fill-container"),
                modifier = ModifiedBox(Modifier.weight(1f)),
            ) {
                // All three models come from the view model, and most callbacks forward their
                // argument to a view model method. The status icon callback differs: it ignores
                // which message was tapped and calls ChatFacade.resendFailedMessages() with no
                // arguments.
                ChatMessageContentView(
                    sessionModel = viewModel.chatHeaderState,
                    inputPanelModel = viewModel.chatThemeStore,
                    playbackModel = viewModel.chatStateStore,
                    onMessageListVisibleItemsChange = { viewModel.onMessageListVisibleItemsChange(it) },
                    onMessageContentScrollTargetVisible = { viewModel.onScrollChanged(it) },
                    onInputPanelHide = { viewModel.hideInputPanel() },
                    onMessageBubbleClick = { viewModel.handleMessageClick(it) },
                    onMessageBubbleLongClick = { viewModel.bindCurrentMessage(it) },
                    onLocationCardClick = { message, content -> viewModel.onArriveLeaveClick(message, content) },
                    onStatusIconClick = { ChatFacade.resendFailedMessages() },
                    onSystemMessageClick = { viewModel.onSystemMessageClick(it) },
                )
            }

            // Input panel
            ChatMessageBottomView(
                inputPanelModel = viewModel.chatThemeStore,
                voiceRecordModel = viewModel.bannerState,
                onEmojiMessageSend = { x, y, emoji -> viewModel.playEmojiAnimation(x, y, emoji) },
                onKeyboardDismiss = { viewModel.onKeyboardInputDismiss() },
                onKeyboardInputClick = { viewModel.onKeyboardInputClick() },
                onEmojiButtonClick = { viewModel.showEmojiPanel() },
                onSendTextClick = { viewModel.onSendTextClick() },
                onImageButtonClick = { viewModel.onImageButtonClick() },
                onInputTextChange = { viewModel.onInputTextChanged(it) },
                onVoicePressDown = { x, y -> viewModel.onVoicePressDown(x, y) },
                onVoicePressMove = { x, y -> viewModel.onVoicePressMove(x, y) },
                onVoicePressUp = { viewModel.onVoicePressUp() },
            )
        }

        // Voice recording overlay
        ChatMessageVoiceRecordingView(model = viewModel.bannerState)

        // Menu sheet
        ChatMessageMenuSheetView(
            model = viewModel.draftState,
            onMessageMenuSheetDismiss = { viewModel.clearSelection() },
            onMessageMenuSheetItemClick = { viewModel.onMessageMenuSheetItemClick(it) },
        )

        // Address action sheet (its "guide me there" item opens the map navigation sheet)
        GlobalAddressActionSheet(
            visible = viewModel.chatPresenceStore.visible,
            partnerLocation = viewModel.chatPresenceStore.locationInfo,
            address = viewModel.chatPresenceStore.address,
            onDismiss = { viewModel.hidePresence() },
        )

        // Photo action sheets
        ChatMessagePhotoActionSheets(
            viewModel = viewModel,
        )
    }
}

/**
 * Visibility follows chatThemeStore.showLoading, so whatever sets that flag opens this chooser,
 * while closing it from the sheet goes through onImagePanelDismiss.
 */
@Composable
private fun ChatMessagePhotoActionSheets(
    viewModel: ChatMessageViewModelImpl,
) {
    // The photo sheet sits in its own full-size stack, which is composed last and so is drawn
    // above the other overlays.
    BindStack(
        BoxStyle3(
            width = "fill-container",
            height = "fill-container",
        ),
    ) {
        // The image button opens this chooser; dismissing it calls onImagePanelDismiss.
        GlobalActionSheet(
            visible = viewModel.chatThemeStore.showLoading,
            onDismiss = { viewModel.onImagePanelDismiss() },
            backgroundColor = "global_color_black_50",
            tint = "global_grey_97",
        ) {
            // Only the first entry goes through AutoPictureCameraItem; the others are plain menu
            // items. The two album entries call the same onImageAlbumButtonClick handler and
            // differ only in that the second sets optionFill and the icon option title.
            BindColumn(style = FlexStyle(width = "fill-container")) {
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
                // The album choices share the chooser opened by the image button.
                GlobalMenuItem(
                    title = "常态相册照片",
                    onClick = { viewModel.onImageAlbumButtonClick() },
                )
                GlobalMenuItem(
                    title = "蓝色相册照片",
                    optionFill = true,
                    optionTitle = "global_icon_vip",
                    onClick = { viewModel.onImageAlbumButtonClick() },
                )
            }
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
    // Clicking passes this item's cameraType to switchCamera. The icon title is "global_icon_vip"
    // only when the type is DUAL and header loading is false; for DUAL while loading, or for any
    // other type, an empty string is passed. The only caller here uses DUAL, so in practice the
    // icon tracks the loading flag alone.
    GlobalMenuItem(
        optionValue = description,
        onClick = { viewModel.switchCamera(cameraType) },
        title = title,
        optionFill = true,
        optionTitle = if(cameraType == CameraType.DUAL && viewModel.chatHeaderState.loading.not()) "global_icon_vip" else ""
    )
}
