package app.page.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import app.home.map.HomeMapState2
import app.bridge2.LayoutBridge
import app.renratec.bind.store.state.ImageMetaContent
import app.renratec.bind.page.foundation.ui.paster.BindAnimatedVisibility
import app.renratec.bind.page.foundation.ui.paster.BindZoomableImage
import app.bind.BindPadding
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTheme
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindPager
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.common.GlobalNavigationBar
import app.ui.event.ClickSizeEvent
import ui.style.AnimationMode
import ui.style.BoxStyle3
import ui.style.ChatAppearance
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.StackAlign
import ui.style.TextDecoration
import ui.style.TextStyle3
import kotlinx.coroutines.launch

@Composable
fun ChatMessagePhotoPreviewView(
    model: HomeMapState2,
    onPhotoPreviewReady: () -> Unit,
    onPhotoPreviewDismiss: () -> Boolean,
    onPhotoPreviewFadeDismissComplete: () -> Unit,
    onPhotoPreviewAddressClick: suspend (ImageMetaContent) -> Unit,
    onPhotoPreviewIndexChange: suspend (Int) -> Unit,
    onPhotoPreviewSave: suspend (Int) -> Unit,
    onPhotoPreviewDragDismiss: (dragAmountY: Double, previousDragAmountY: Double, rawDragAmountY: Double, rawPreviousDragAmountY: Double) -> Boolean,
) {
    val scope = rememberCoroutineScope()
    val isPreviewVisible = model.isTransitionVisible && !model.isReturning
    // isDismissing and isPreviewHidden are two names for one state: setting either hides the
    // preview, and the shown code never sets it back to false.
    val isDismissing = remember { mutableStateOf(false) }
    // Holds the float shared by the drag and the background fade, read through dragProgress.
    val dragProgressState = remember { mutableFloatStateOf(0f) }
    var isPreviewHidden by isDismissing
    var dragProgress by dragProgressState
    // Hide the preview as soon as a return has ended.
    LaunchedEffect(model.returnEndCount) {
        // The flag only changes from false to true. The guard skips writing again when returnEndCount
        // changes but the preview is already hidden.
        if (model.returnEndCount > 0 && !isPreviewHidden) {
            isPreviewHidden = true
        }
    }
    // Hide the preview here unless the caller has already handled the dismissal.
    val requestDismiss: suspend () -> Unit = {
        if (!onPhotoPreviewDismiss()) {
            // Setting this flips visible to false on BindAnimatedVisibility. That runs the 300 ms
            // fade-scale exit and then calls onPhotoPreviewFadeDismissComplete. When
            // onPhotoPreviewDismiss returns true, the preview stays shown here.
            isDismissing.value = true
        }
    }
    // Back is only intercepted while the preview is open, no opening transition is showing and no
    // exit is running. Otherwise back goes to the next handler.
    BackHandler(
        enabled = model.isPreviewOpen && !isPreviewVisible && !model.isExiting,
        onBack = {
            scope.launch {
                // requestDismiss is a suspend lambda, so the non-suspending back callback launches
                // it in the composition scope.
                requestDismiss()
            }
        },
    )
    val photoList = model.photoList
    // Clamping to 0 keeps coerceIn below valid when the list is empty: size 0 gives -1, which
    // becomes 0. coerceIn(0, -1) would throw. With 5 photos, maxIndex is 4, and a selectedIndex of 9
    // starts on page 4.
    val maxIndex = (photoList.size - 1).coerceAtLeast(0)
    val initialPageIndex = model.selectedIndex.coerceIn(0, maxIndex)
    // Keyed on selectedIndex and list size. A new start index or a new photo count resets the page,
    // while swipes within the same list are kept.
    val pagerState = remember(model.selectedIndex, photoList.size) { mutableIntStateOf(initialPageIndex) }
    BindAnimatedVisibility(
        visible = !isPreviewHidden,
        durationMillis = 300L,
        mode = AnimationMode.FADE_SCALE,
        slideSize = null,
        fadeScaleSize = "0.96",
        skipEnter = false,
        onExit = onPhotoPreviewFadeDismissComplete,
        content = {
            BindStack(
                style = BoxStyle3(
                    width = "fill-container",
                    height = "fill-container",
                    stackAlign = StackAlign.Bottom,
                    opacity = if (isPreviewVisible) "0" else "1",
                ),
            ) {
                // Black backdrop whose opacity follows the drag. For example, a dragProgress of
                // 0.3 gives "0.7", so the map shows through while a photo is dragged away.
                BindStack(
                    style = BoxStyle3(
                        width = "fill-container",
                        height = "fill-container",
                        backgroundColor = "global_color_black_100",
                        opacity = (1f - dragProgress).toString(),
                    ),
                ) {}
                // The local index is updated before the suspend callback is launched, so the
                // header and save target follow the swipe at once.
                BindPager(
                    pageCount = photoList.size,
                    initialPage = pagerState.intValue,
                    onPageChanged = { index ->
                        pagerState.intValue = index
                        scope.launch {
                            onPhotoPreviewIndexChange(index)
                        }
                    },
                    content = { index, isCurrentPage ->
                        val item = photoList[index]
                        BindZoomableImage(
                            path = item.previewUrl,
                            sourceWidthPx = item.imageWidth,
                            sourceHeightPx = item.imageHeight,
                            enableZoom = isCurrentPage,
                            onGestureReady = onPhotoPreviewReady,
                            onTap = requestDismiss,
                            enableDismissDrag = true,
                            onDismissProgress = { alpha ->
                                dragProgress = alpha
                            },
                            onDismiss = { dragAmountY, previousDragAmountY, rawDragAmountY, rawPreviousDragAmountY ->
                                onPhotoPreviewDragDismiss(
                                    dragAmountY.toDouble(),
                                    previousDragAmountY.toDouble(),
                                    rawDragAmountY.toDouble(),
                                    rawPreviousDragAmountY.toDouble(),
                                )
                            },
                        )
                    },
                )
                // getOrNull returns null for an empty list, which leaves the title, subtitle and
                // address as empty strings.
                val currentPhotoItem = photoList.getOrNull(pagerState.intValue)
                BindColumn(
                    style = FlexStyle(
                        width = "fill-container",
                        height = "fill-container",
                        padding = LayoutBridge.createFloatingLayout(false, false),
                        opacity = (1f - dragProgress).toString(),
                    ),
                    content = {
                        BindTheme(ChatAppearance.Dark) {
                            // The header fades with the same 1 - dragProgress as the backdrop.
                            GlobalNavigationBar(
                                title = currentPhotoItem?.navigationTitle.orEmpty(),
                                subtitle = currentPhotoItem?.navigationSubTitle.orEmpty(),
                                leftIcon = "navigationbar_close",
                                rightIcon = "navigationbar_save",
                                onLeftClick = requestDismiss,
                                onRightClick = if (model.isSaving) {
                                    // A null right click turns off saving while a save runs
                                    // (isSaving).
                                    null
                                } else {
                                    {
                                        // pagerState is read when the click happens, so the page
                                        // currently shown is the one saved.
                                        onPhotoPreviewSave(pagerState.intValue)
                                    }
                                },
                            )
                        }
                        BindSpacer()
                        val displayAddress = currentPhotoItem?.displayAddress
                        PhotoPreviewBottom(
                            address = displayAddress.orEmpty(),
                            onAddressClick = {
                                currentPhotoItem?.imageMeta?.let { imageMeta ->
                                    onPhotoPreviewAddressClick(imageMeta)
                                }
                            },
                        )
                    },
                )
            }
        },
    )
}

@Composable
private fun PhotoPreviewBottom(
    address: String,
    onAddressClick: suspend () -> Unit,
) {
    // An empty address turns off the click on the column.
    val clickable = address.isNotEmpty()
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding(left = "16"),
        ),
        event = ClickSizeEvent(onClick = if (clickable) onAddressClick else null),
        content = {
            BindRow(
                style = FlexStyle2(
                    width = "fill-container",
                ),
                content = {
                    BindTheme(ChatAppearance.Dark) {}
                    BindText(
                        text = address,
                        style = TextStyle3(
                            fontSize = "14",
                            textColor = "global_color_white_100",
                            textDecoration = TextDecoration.Underline,
                        ),
                    )
                },
            )
        },
    )
}
