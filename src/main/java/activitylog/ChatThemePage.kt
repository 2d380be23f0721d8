/*
 * Builds the chat theme settings page in Compose. ChatThemePage registers page lifecycle callbacks
 * so the view model loads its data and reacts when the page is shown or hidden. Content then
 * renders everything from viewModel.model: a background image, a column holding the navigation bar
 * and the preview, a toolbox, and two action sheets. The model's showAvatar and showTimestamp
 * flags decide whether each sheet is visible, rather than local Compose state. Every user action
 * goes to a view model method, and both functions share one view model instance.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bridge2.LayoutBridge
import app.chat.viewmodel.ChatThemeViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.page.view.ChatThemePreviewView
import app.page.view.chatThemeToolBox
import app.renratec.bind.page.foundation.ui.paster.BindColorPicker
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindTheme
import app.ui.common.GlobalActionItemCenter
import app.ui.common.GlobalActionSheet
import app.ui.common.GlobalNavigationBar
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.ChatAppearance
import ui.style.ContentScale
import ui.style.StackAlign
import ui.style.VerticalAlignment
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.ImageStyle

/**
 * 会话主题设置页面。
 * 负责接入页面生命周期，并组织主题预览、弹层和素材输入能力。
 */
@Composable
fun ChatThemePage() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses it and Content receives this same object.
    val viewModel = viewModel<ChatThemeViewModelImpl>()
    // The key is a constant, so the effect body runs when the page enters composition and again
    // only after it leaves and re-enters, not on each recomposition.
    DisposableEffect(PageType.CHAT_THEME_PAGE) {
        // 页面生命周期回调：加载、（空）、显示、隐藏
        val lifecycleIBO = PageLifecycleCallbacks(
            PageType.CHAT_THEME_PAGE,
            { viewModel.onLoadRequested() },
            { },
            { viewModel.onPageShown() },
            { viewModel.onPageHidden() },
        )
        // Registering inside the effect rather than in the composable body keeps recomposition
        // from registering the callbacks again.
        PageStackController.registerLifecycle(lifecycleIBO)
        // DisposableEffect requires an onDispose block; this one performs no work.
        onDispose { }
    }
    Content(viewModel)
}

/**
 * 渲染主题背景、预览区和主题相关配置弹层。
 * @param viewModel 主题页状态模型
 */
@Composable
private fun Content(
    viewModel: ChatThemeViewModelImpl
) {
    // Its children are declared in this order: background image, content column, toolbox, then the
    // two action sheets.
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_color_white_100",
            stackAlign = StackAlign.Bottom
        )
    ) {
        //背景图片
        BindImage(
            path = viewModel.model.avatarUrl,
            style = ImageStyle(
                "fill-container",
                "fill-container",
                scaleMode = ContentScale.CROP
            )
        )
        // The padding comes from LayoutBridge, and the top inset is ignored whenever
        // NavigationFacade reports that the current page is not CHAT_THEME_PAGE.
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                height = "fill-container",
                justifyContent = VerticalAlignment.Top,
                padding = LayoutBridge.createFloatingLayout(
                    ignoreTop = !NavigationFacade.isOnPage(PageType.CHAT_THEME_PAGE),
                    isPanel = false
                ),
            )
        ) {
            // 导航栏
            BindTheme(ChatAppearance.entries.firstOrNull { it.value == viewModel.model.themeMode } ?: ChatAppearance.Light) {
                // The surrounding BindTheme picks the ChatAppearance whose value equals
                // model.themeMode. When no entry matches, for example an unknown mode, it falls
                // back to Light. Only the right (check) button is wired here, and it calls onSave.
                GlobalNavigationBar(
                    title = DeviceInfoFacade.localize("ChatTheme_PartnerName"),
                    subtitle = DeviceInfoFacade.localize("ChatTheme_LastSeenEg"),
                    leftIcon = "navigationbar_close",
                    rightIcon = "navigationbar_check",
                    onRightClick = {
                        viewModel.onSave()
                    },
                    pageType = PageType.CHAT_THEME_PAGE
                )
            }
            // 预览区
            ChatThemePreviewView(viewModel.model)
        }
        // 工具盒
        chatThemeToolBox(
            model = viewModel.model,
            onTabClick = { viewModel.setSaveEnabled(it) },
            onResetClick = { viewModel.onResetClick() },
            onTextColorClick = { viewModel.onTextColorPickStart() },
            onChatAppearanceClick = { viewModel.enableSave() },
            onBubbleColorClick = { viewModel.onColorPickerOpened() },
            onBackgroundPhotoClick = { viewModel.onBackgroundPhotoClick() }
        )
        // 主题装饰色
        GlobalActionSheet(
            visible = viewModel.model.showAvatar,
            onDismiss = { viewModel.disableSave() }
        ) {
            // This sheet is shown while model.showAvatar is true, and dismissing it calls
            // disableSave.
            BindColumn {
                // Choosing black passes true to onThemeToggled.
                GlobalActionItemCenter(
                    text = DeviceInfoFacade.localize("ChatTheme_Black"),
                    onClick = { viewModel.onThemeToggled(true) }
                )
                // Choosing white passes false to onThemeToggled, the inverse of the black option.
                GlobalActionItemCenter(
                    text = DeviceInfoFacade.localize("ChatTheme_White"),
                    onClick = { viewModel.onThemeToggled(false) }
                )
            }
        }
        //颜色选择器
        GlobalActionSheet(
            visible = viewModel.model.showTimestamp,
            tint = "global_grey_97",
            onDismiss = { viewModel.cancelColorPick() }
        ) {
            // Preview and confirm go through separate callbacks; dismissing the sheet cancels the
            // pick.
            BindColorPicker(
                selectedColorHex = viewModel.getDisplayColor(),
                onColorChange = { viewModel.onColorPickPreview(it) },
                onConfirm = { viewModel.onColorPickConfirm(it) }
            )
        }
    }
}
