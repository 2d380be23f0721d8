/*
 * Renders a full-screen black list of HomeMapState2.photoList with a close-only navigation bar
 * over its top. Each cell, built by WaterfallListBuilder, shows a 250-high cropped preview with a
 * gradient metadata strip across its bottom. Frames reported by cell layout go into a remembered
 * map, so a click can pass the tapped item's last known frame to onItemClick. The list scrolls to
 * model.scrollCommand when present, otherwise to the clamped selectedIndex. It forwards visible
 * indices and scroll-target events to the caller.
 */
package app.page.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.bind.BindFrame
import app.bind.BindListScroll
import app.bind.BindPadding
import app.bridge2.LayoutBridge
import app.home.map.ChatMessagePhotoPreviewItem
import app.home.map.HomeMapState2
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindList
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindTheme
import app.ui.common.GlobalNavigationBar
import app.ui.event.ClickResultEvent
import app.ui.event.FrameSizeEvent
import app.ui.event.ScrollListEvent
import ui.style.ChatAppearance
import ui.style.ContentScale
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.StackJustifyContent
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.StackStyle

/**
 * These are seven colours, from fully transparent to opaque black. They pair by position with
 * GradientStops, so both lists must keep the same length.
 */
val GradientColors = listOf(
    "#00000000",
    "#08000000",
    "#1A000000",
    "#40000000",
    "#80000000",
    "#BF000000",
    "#FF000000",
)

/**
 * The stops rise from 0 to 1. At 0.78 the colour is #80000000, about half-opaque black, so most of
 * the darkening falls in the last fifth of the strip.
 */
val GradientStops = listOf(0.0f, 0.2f, 0.4f, 0.6f, 0.78f, 0.9f, 1.0f)

@Composable
fun ChatMessagePhotoWaterfallView(
    model: HomeMapState2,
    onDismiss: () -> Unit,
    onItemClick: (String, BindFrame) -> Unit,
    onItemFrameChange: (String, BindFrame) -> Unit,
    onVisibleItemsChange: suspend (List<Int>) -> Unit,
    onScrollTargetVisible: (BindListScroll) -> Unit
) {
    // The map survives recomposition, so frames recorded in earlier layout passes are still there
    // when a later click reads them. It is keyed by messageId.
    val itemFrames = remember { mutableMapOf<String, BindFrame>() }
    // Its bottom inset pads the list and its top inset pads the navigation bar.
    val floatingLayout = LayoutBridge.createFloatingLayout(false, false)

    // Back is intercepted only once the model is loaded. Before that, the default back handling
    // applies.
    BackHandler(enabled = model.isLoaded, onBack = onDismiss)

    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_color_black_100",
            stackAlign = StackAlign.Top,
        ),
    ) {
        // 瀑布流列表
        val itemsBuilder = WaterfallListBuilder(
            items = model.photoList,
            onItemClick = onItemClick,
            onItemFrameChange = onItemFrameChange,
            itemFrames = itemFrames,
        )

        // The wrapper is remembered per onScrollTargetVisible, so it keeps its identity across
        // recompositions while the callback is unchanged. It adapts the plain callback to the
        // suspend type that ScrollListEvent takes.
        val onEffect = remember<suspend (BindListScroll) -> Unit>(onScrollTargetVisible) {
            { target -> onScrollTargetVisible(target) }
        }

        // With no pending scrollCommand, the list targets safeSelectedIndex rather than the raw
        // index, so an out-of-range selection cannot address a missing row.
        BindList(
            style = StackStyle(
                width = "fill-container",
                height = "fill-container",
                backgroundColor = "global_color_black_100",
                gap = "0",
                justifyContent = StackJustifyContent.Start,
                padding = BindPadding(bottom = floatingLayout.bottom),
            ),
            event = ScrollListEvent(onVisibleItemsChanged = onVisibleItemsChange, onScrollTargetVisible = onEffect),
            scrollCommand = model.scrollCommand ?: BindListScroll(safeSelectedIndex(model), 1, false),
            content = itemsBuilder::buildItems
        )

        // 顶部导航栏
        val navigationStyle = FlexStyle(
            width = "fill-container",
            padding = BindPadding(top = floatingLayout.top),
        )
        // It is declared after the list in the same stack, so the bar is layered over the list's
        // top edge.
        BindColumn(
            style = navigationStyle,
        ) {
            BindTheme(ChatAppearance.Dark) {
                GlobalNavigationBar(
                    title = "",
                    leftIcon = "navigationbar_close",
                    backgroundColor = "global_color_black_100",
                    onLeftClick = { onDismiss() },
                )
            }
        }
    }
}

/**
 * This is one list cell: a fixed 250-high stack reports its frame through onFrameChange, the image
 * handles clicks, and the stack's bottom alignment places the metadata strip at the lower edge.
 */
@Composable
fun PhotoWaterfallItemView(
    item: ChatMessagePhotoPreviewItem,
    onClick: suspend () -> Unit,
    onFrameChange: (BindFrame) -> Unit,
) {
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "250",
            backgroundColor = "global_color_black_100",
            stackAlign = StackAlign.Bottom,
        ),
        event = FrameSizeEvent(onFrameChange = onFrameChange),
    ) {
        BindImage(
            path = item.previewUrl,
            style = ImageStyle(
                width = "fill-container",
                height = "250",
                scaleMode = ContentScale.CROP,
            ),
            event = ClickResultEvent(onClick = onClick),
        )
        // It comes after the image, so the gradient strip overlays the bottom of the photo.
        MetadataView(item)
    }
}

@Composable
fun MetadataView(
    item: ChatMessagePhotoPreviewItem,
) {
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            padding = BindPadding("32", "4", "8", "4"),
            backgroundGradientColorList = GradientColors,
            backgroundGradientLocationList = GradientStops,
            justifyContent = JustifyContent.Left,
        ),
    ) {
        BindRow(
            style = FlexStyle2(
                gap = "4",
                justifyContent = JustifyContent.Left,
            ),
        ) {
            AvatarNameRow(item)
        }
        // The address group shows only when displayAddress is non-empty. It takes the remaining
        // width and right-aligns, so it sits opposite the avatar group.
        BindRow(
            style = FlexStyle2(
                width = "fill-container",
                visible = item.displayAddress.isNotEmpty(),
                justifyContent = JustifyContent.Right,
            ),
        ) {
            CountRow(item)
        }
    }
}

// 将选中下标限制在列表范围内
fun safeSelectedIndex(model: HomeMapState2): Int {
    // Flooring max at 0 keeps coerceIn's range valid for an empty list, which would otherwise
    // throw. Examples: empty list gives 0; 5 photos with selectedIndex 7 gives 4; selectedIndex -1
    // gives 0.
    val max = maxOf(model.photoList.size - 1, 0)
    return model.selectedIndex.coerceIn(0, max)
}
