/*
 * Shows an action sheet with a horizontal strip of emoji buttons above three hold-to-confirm rows
 * for ring, vibrate and voice call. HomeEmojiActionSheetView makes the sheet visible while
 * sheetModel.isSaving is true and passes state and callbacks to ActionSheetContentView. That view
 * reports appear, disappear and visibility changes, and lays out the emojis and the rows. Each
 * emoji records its on-screen centre, which the send callback receives as a start point. While a
 * row is selected it animates a fill bar for 2000 ms and a scheduled task calls the long-press
 * callback, unless the selection is cancelled first.
 */
package app.page.view

import app.ui.common.GlobalActionSheet
import app.ui.common.GlobalMenuItem
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import app.renratec.bind.app.AppEntry
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.facade.DeviceInfoFacade
import emoji.EmojiItem
import flow.ActionType
import ui.style.StackAlign
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.event.ClickEvent
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import ui.style.BoxStyle
import ui.style.FlexStyle
import ui.style.ImageStyle
import ui.style.StackStyle
import app.home.map.MapLocationState
import app.home.map.ToggleState
import app.bridge2.TaskBridge
import ui.style.FlexStyle2
import ui.style.BoxStyle3
import ui.style.StackStyle2
import app.ui.event.ClickSizeEvent
import app.ui.event.ClickResultEvent
import app.widget.ModifiedRow

// Placeholder slots shown while the emoji list is still empty.
private val emojiRange: IntRange = 0..11

/**
 * Renders twelve placeholder images while emojis is empty, because emojiRange has twelve values;
 * otherwise it renders one HomeEmojiItemView per emoji.
 */
@Composable
private fun ActionSheetContentView(
    isPressing: Boolean,
    toggleState: ToggleState,
    emojis: List<EmojiItem>,
    actionType: ActionType?,
    onSendEmoji: suspend (Int?, Int?, EmojiItem) -> Unit,
    onAppear: suspend () -> Unit,
    onDisappear: suspend () -> Unit,
    onVisibleChange: suspend (Boolean) -> Unit,
    onSafeWatchClick: suspend (ActionType) -> Unit,
    onSafeWatchProgressComplete: suspend (ActionType) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, so onAppear is launched once each time this view enters composition, and
    // onDisappear is requested when it leaves.
    DisposableEffect(Unit) {
        coroutineScope.launch { onAppear() }
        onDispose { coroutineScope.launch { onDisappear() } }
    }
    // Also runs on the first composition, so onVisibleChange receives the initial value as well as
    // every later change of isPressing.
    LaunchedEffect(isPressing) {
        onVisibleChange(isPressing)
    }
    BindColumn(
        style = FlexStyle(width = "fill-container", gap = "8")
    ) {
        BindScrollView(
            style = StackStyle2(width = "fill-container", height = "48", isVertical = false)
        ) {
            BindRow(
                style = FlexStyle2(height = "48", gap = "8")
            ) {
                if (emojis.isEmpty()) {
                    emojiRange.forEach { _ ->
                        BindImage(
                            path = "",
                            placeholder = "chatmessage_placeholder_emoji",
                            style = ImageStyle(width = "48", height = "48")
                        )
                    }
                } else {
                    emojis.forEach { emoji ->
                        HomeEmojiItemView(
                            item = emoji,
                            onSend = onSendEmoji
                        )
                    }
                }
            }
        }
        // The three actions differ only in type and strings; at most one shows as selected,
        // matching sheetModel.selectedLocation.
        ActionSheetMenuItemView(
            actionType = ActionType.RING,
            title = "global_interaction_ring",
            subtitle = DeviceInfoFacade.localize("home_interaction_RingTheirPhone"),
            toggleState = toggleState,
            selected = actionType == ActionType.RING,
            onPress = { onSafeWatchClick(it) },
            onLongPress = { onSafeWatchProgressComplete(it) },
        )
        ActionSheetMenuItemView(
            actionType = ActionType.VIBRATE,
            title = "global_interaction_vibrate",
            subtitle = DeviceInfoFacade.localize("home_interaction_VibrateTheirPhone"),
            toggleState = toggleState,
            selected = actionType == ActionType.VIBRATE,
            onPress = { onSafeWatchClick(it) },
            onLongPress = { onSafeWatchProgressComplete(it) },
        )
        ActionSheetMenuItemView(
            actionType = ActionType.VOICE_CALL,
            title = "global_interaction_call",
            subtitle = DeviceInfoFacade.localize("home_interaction_VoiceCall"),
            toggleState = toggleState,
            selected = actionType == ActionType.VOICE_CALL,
            onPress = { onSafeWatchClick(it) },
            onLongPress = { onSafeWatchProgressComplete(it) },
        )
    }
}

/**
 * A row whose dark bar grows from zero to the row's measured width while selected. A tap calls
 * onPress. Staying selected for the full 2000 ms calls onLongPress once, through the scheduled
 * task.
 */
@Composable
private fun ActionSheetMenuItemView(
    actionType: ActionType,
    title: String,
    subtitle: String,
    toggleState: ToggleState,
    selected: Boolean,
    onPress: suspend (ActionType) -> Unit,
    onLongPress: suspend (ActionType) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Width and height stay 0 until ClickSizeEvent reports a size, so until then the bar has zero
    // width.
    var itemWidth by remember {
        mutableFloatStateOf(0f)
    }
    var itemHeight by remember {
        mutableFloatStateOf(0f)
    }
    val progress = remember {
        Animatable(0f)
    }
    // Handle of the scheduled long-press task; it is null when nothing is pending.
    var job by remember {
        mutableStateOf<Job?>(null)
    }
    // Bumped on every cancel so that a task scheduled earlier can tell it was superseded.
    var timerCount by remember {
        mutableStateOf(0L)
    }
    // The literal "8" parses to 8f, matching the column padding. The bar height adds it on top and
    // bottom, so an itemHeight of 48 gives a height of 64.
    val padding = "8".toFloatOrNull() ?: 0f
    val progressHeight = itemHeight + padding + padding

    // Increments timerCount before cancelling. A task that already fired and queued its launch
    // then sees a changed count and returns without calling onLongPress.
    fun cancelPendingTask() {
        timerCount += 1L
        val pending = job
        if (pending != null) {
            TaskBridge.cancelTask(pending)
            job = null
        }
    }

    // Stops any running animation and snaps the bar back to empty.
    suspend fun cancelProgress() {
        cancelPendingTask()
        progress.stop()
        progress.snapTo(0f)
    }

    // Cancels any earlier task, captures the count and resets the bar. It schedules the 2000 ms
    // task and then suspends in a linear 0→1 animation of the same length. onLongPress comes from
    // the task, not from the end of the animation.
    suspend fun startProgress() {
        cancelPendingTask()
        val startCount = timerCount
        progress.snapTo(0f)
        job = TaskBridge.scheduleTask(2000L) {
            // The task launches on Dispatchers.Main in AppEntry.scope rather than in
            // coroutineScope. The count check drops stale callbacks: if startCount is 3 and a
            // deselect bumped timerCount to 4, it returns early.
            AppEntry.scope.launch(Dispatchers.Main) {
                if (timerCount != startCount) {
                    return@launch
                }
                job = null
                progress.snapTo(0f)
                onLongPress(actionType)
            }
        }
        progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 2000, easing = LinearEasing)
        )
    }

    // A change of selected cancels the previous effect coroutine, which interrupts animateTo, then
    // starts or cancels the progress for the new value.
    LaunchedEffect(selected) {
        if (selected) {
            startProgress()
        } else {
            cancelProgress()
        }
    }
    // Cancels the pending task when the row leaves composition so onLongPress is not scheduled to
    // fire for a row that is gone.
    DisposableEffect(Unit) {
        onDispose {
            cancelPendingTask()
        }
    }
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            backgroundColor = "global_grey_90",
            radius = BindRadius.all("16"),
            stackAlign = StackAlign.Start,
        )
    ) {
        BindGeometry(
            style = BoxStyle(
                width = (itemWidth * progress.value).toString(),
                height = progressHeight.toString(),
                backgroundColor = "global_color_black_20",
                radius = BindRadius.all("16"),
            ),
        )
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                padding = BindPadding.all("8"),
            ),
            event = ClickSizeEvent(onSizeChange = { newValue ->
                    itemWidth = newValue.width.toFloatOrNull() ?: 0f
                    itemHeight = newValue.height.toFloatOrNull() ?: 0f
                })
        ) {
            GlobalMenuItem(
                title = title,
                hasLeading = true,
                leadingIconSize = "32",
                leadingValue = if (selected) DeviceInfoFacade.localize("home_interaction_Pinging") else subtitle,
                optionValue = if (toggleState.shareEnabled) "" else DeviceInfoFacade.localize("global_button_goPremium"),
                optionFill = true,
                optionTitle = if (toggleState.shareEnabled) "" else "global_icon_vip",
                optionColor = "global_grey_50",
                onClick = {
                    coroutineScope.launch {
                        onPress(actionType)
                    }
                }
            )
        }
    }
}

/**
 * One emoji button. A tap sends the emoji together with the last recorded centre of the button in
 * the window.
 */
@Composable
private fun HomeEmojiItemView(
    item: EmojiItem,
    onSend: suspend (Int?, Int?, EmojiItem) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the emoji id and image path, so a different emoji in this slot starts with null
    // coordinates until it is positioned again. A tap before that sends nulls.
    var startX by remember(item.emoji.id, item.imagePath) {
        mutableStateOf<Int?>(null)
    }
    var startY by remember(item.emoji.id, item.imagePath) {
        mutableStateOf<Int?>(null)
    }
    BindImage(
        path = item.imagePath,
        placeholder = "chatmessage_placeholder_emoji",
        style = ImageStyle(width = "48", height = "48"),
        event = ClickResultEvent(onClick = {
                coroutineScope.launch {
                    onSend(startX, startY, item)
                }
            }, onClickFeedback = BindUIClickFeedback.NONE),
        modifier = ModifiedRow(Modifier.onGloballyPositioned { coordinates ->
                val bounds = coordinates.boundsInWindow()
                // The centre is rounded to whole pixels, for example bounds from 100 to 148 give
                // 124.
                startX = bounds.center.x.roundToInt()
                startY = bounds.center.y.roundToInt()
            })
    )
}

/**
 * Public entry point. It maps sheetModel.markers to the emojis, sheetModel.selectedLocation to the
 * selected action, and userAccountModel to the premium state.
 */
@Composable
fun HomeEmojiActionSheetView(
    userAccountModel: ToggleState,
    sheetModel: MapLocationState,
    sendEmojiMessage: suspend (Int?, Int?, EmojiItem) -> Unit,
    onEmojiActionSheetAppear: suspend () -> Unit,
    onEmojiActionSheetDisappear: suspend () -> Unit,
    onEmojiActionSheetVisibleChange: suspend (Boolean) -> Unit,
    onSafeWatchActionClick: suspend (ActionType) -> Unit,
    onSafeWatchActionProgressComplete: suspend (ActionType) -> Unit,
    onEmojiSheetDismiss: suspend () -> Unit,
) {
    // isSaving drives both the sheet's visibility and the isPressing value that is reported
    // through onVisibleChange.
    GlobalActionSheet(
        visible = sheetModel.isSaving,
        onDismiss = onEmojiSheetDismiss,
        backgroundColor = "global_grey_97",
    ) {
        ActionSheetContentView(
            isPressing = sheetModel.isSaving,
            toggleState = userAccountModel,
            emojis = sheetModel.markers,
            actionType = sheetModel.selectedLocation,
            onSendEmoji = sendEmojiMessage,
            onAppear = onEmojiActionSheetAppear,
            onDisappear = onEmojiActionSheetDisappear,
            onVisibleChange = onEmojiActionSheetVisibleChange,
            onSafeWatchClick = onSafeWatchActionClick,
            onSafeWatchProgressComplete = onSafeWatchActionProgressComplete,
        )
    }
}
