/*
 * Builds a top-aligned notification banner card with an optional avatar, a title, a subtitle and,
 * for calls only, hang-up and accept buttons, plus an optional swipe-up-to-dismiss gesture.
 * GlobalNotificationBanner puts Leading and Trailing in one rounded row and sends the row click
 * and the button clicks to the suspend callbacks it is given. buildSwipeDismissModifier adds
 * pointer tracking only when a dismiss callback exists, and it goes on the outer stack, so it
 * tracks touches that start anywhere in the stack.
 */
package app.ui.common

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import ui.style.AlignItems
import ui.style.ContentScale
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.VerticalAlignment
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindShadow
import app.bind.BindUIClickFeedback
import app.bridge2.LayoutBridge
import app.bridge2.StringBridge
import enums.BannerType
import app.ui.event.ClickResultEvent
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.BoxStyle3
import ui.style.TextStyle3
import app.widget.BlurredMapItem
import app.ui.event.ResizeEvent
import app.widget.ModifiedCard
import app.widget.ModifiedBox
import kotlin.math.abs

/**
 * Shows a 36x36 icon by resource path, and a click runs the suspend onClick with vibration
 * feedback.
 */
@Composable
private fun CallButton(
    icon: String,
    onClick: suspend () -> Unit
) {
    BindImage(
        path = icon,
        style = ImageStyle(
            width = "36",
            height = "36",
        ),
        event = ClickResultEvent(onClick, BindUIClickFeedback.VIBRATE)
    )
}

/**
 * Declared on RowScope so it can use Modifier.weight(1f), which lets the text block take the row
 * width that Trailing leaves free.
 */
@Composable
private fun RowScope.Leading(
    title: String,
    subtitle: String,
    avatar: String,
){
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center,
            gap = "8",
        ),
        card = ModifiedCard(
            Modifier.weight(1f)
        ),
    ) {
        // When StringBridge reports the avatar as blank, no image is drawn and the text column
        // starts at the row's left edge.
        if (!StringBridge.isBlankText(avatar)) {
            BindImage(
                path = avatar,
                style = ImageStyle(
                    width = "36",
                    height = "36",
                    radius = BindRadius.all("9999"),
                    scaleMode = ContentScale.CROP,
                ),
            )
        }
        // The weighted column stops long text from pushing Trailing out of the row, so the title
        // is cut with an ellipsis after 1 line and the subtitle after 2.
        BindColumn(
            style = FlexStyle(
                gap = "2",
                justifyContent = VerticalAlignment.Center,
                alignItems = HorizontalAlignment.Left,
            ),
            modifier = ModifiedBox(
                Modifier.weight(1f)
            ),
        ) {
            BindText(
                text = title,
                style = TextStyle3(
                    fontSize = "16",
                    fontWeight = FontWeight.Bold,
                    textColor = "global_color_black_100",
                    showEllipsis = true,
                    lineLimit = 1
                )
            )
            BindText(
                text = subtitle,
                style = TextStyle3(
                    fontSize = "12",
                    fontWeight = FontWeight.Normal,
                    textColor = "global_color_black_100",
                    showEllipsis = true,
                    lineLimit = 2
                )
            )
        }
    }
}

@Composable
private fun Trailing(
    type: BannerType,
    onHangUp: suspend () -> Unit,
    onAccept: suspend () -> Unit,
){
    // NONE adds nothing, so Leading fills the whole card, while CALL adds the two call buttons.
    when(type){
        BannerType.NONE -> {
            // Do nothing
        }
        BannerType.CALL -> {
            // The hang-up button comes before the accept button, so accept sits at the trailing
            // end.
            BindRow(
                style = FlexStyle2(
                    padding = BindPadding.all("4"),
                    justifyContent = JustifyContent.Left,
                    alignItems = AlignItems.Center,
                    gap = "8",
                ),
                content = {
                    CallButton("voicecall_hangup", onHangUp)
                    CallButton("voicecall_pickup", onAccept)
                }
            )
        }
    }
}

/**
 * swipeUpThresholdPx is in pixels, and leaving onSwipeUpDismiss null turns off swipe dismissal.
 */
@Composable
fun GlobalNotificationBanner(
    title: String,
    content: String,
    avatarUrl: String,
    bannerType: BannerType,
    swipeUpThresholdPx: Int,
    onContentClick: suspend () -> Unit,
    onHangUpClick: suspend () -> Unit,
    onAcceptClick: suspend () -> Unit,
    onSwipeUpDismiss: (() -> Unit)? = null,
){
    // The swipe modifier comes before the nav-bar top padding in the chain, so its touch area
    // includes that padded strip.
    BindStack(
        style = BoxStyle3(
            stackAlign = StackAlign.Top,
            padding = BindPadding.all("16"),
        ),
        frame = BlurredMapItem(
            buildSwipeDismissModifier(swipeUpThresholdPx, onSwipeUpDismiss)
                .padding(
                    top = LayoutBridge.getNavBarHeight().dp,
                )
        )
    ){
        // The card fills the available width up to 400, and a tap on it runs onContentClick
        // through ResizeEvent with vibration.
        BindRow(
            style = FlexStyle2(
                width = "fill-container",
                padding = BindPadding.all("16"),
                radius = BindRadius.all("24"),
                backgroundColor = "global_color_white_100",
                shadow = BindShadow(
                    "global_color_black_20",
                    "0",
                    "2",
                    "4",
                ),
                maxWidth = "400",
                justifyContent = JustifyContent.Left,
                alignItems = AlignItems.Center,
            ),
            event = ResizeEvent(onContentClick, BindUIClickFeedback.VIBRATE),
            content = {
                Leading(
                    title = title,
                    subtitle = content,
                    avatar = avatarUrl,
                )
                Trailing(
                    type = bannerType,
                    onHangUp = onHangUpClick,
                    onAccept = onAcceptClick
                )
            }
        )
    }
}

// Calls onDismiss once a gesture has moved upward past the threshold, mostly vertically.
private fun buildSwipeDismissModifier(
    thresholdPx: Int,
    onDismiss: (() -> Unit)?,
): Modifier {
    // With no callback, no pointerInput is installed and touches are never tracked here.
    if (onDismiss == null) return Modifier

    // thresholdPx is the restart key, so a new threshold cancels the running gesture loop and
    // starts a fresh one.
    return Modifier.pointerInput(thresholdPx) {
        awaitEachGesture {
            // requireUnconsumed = false starts tracking even when a child, such as a call button,
            // has already consumed the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            // If the tracked finger vanishes from an event, tracking moves to another pointer and
            // the totals gathered so far carry on.
            var trackedPointerId = down.id
            var totalDx = 0f
            var totalDy = 0f

            while (true) {
                // The Main pass lets descendants handle each event before this loop checks it.
                val event = awaitPointerEvent(PointerEventPass.Main)
                // The loop keeps the tracked pointer if present, otherwise takes the first change,
                // and ends the gesture when the event has no changes.
                val change = event.changes.firstOrNull { it.id == trackedPointerId }
                    ?: event.changes.firstOrNull()
                    ?: return@awaitEachGesture

                if (change.id != trackedPointerId) {
                    trackedPointerId = change.id
                }

                // Lifting the finger ends the gesture without dismissing, and movement on the up
                // event is not counted.
                if (change.changedToUp()) {
                    return@awaitEachGesture
                }

                // Totals add up each event's movement, and upward movement makes dy negative.
                totalDx += change.position.x - change.previousPosition.x
                totalDy += change.position.y - change.previousPosition.y

                // With a threshold of 100, a total of dy = -120 and dx = 40 dismisses, dy = -120
                // and dx = -130 does not because it is more horizontal, and dy = -90 keeps
                // waiting.
                val isVerticalUpward = totalDy < -thresholdPx && abs(totalDy) > abs(totalDx)
                if (isVerticalUpward) {
                    // Consuming the change marks it handled for other handlers, and the return
                    // makes onDismiss fire at most once per gesture.
                    change.consume()
                    onDismiss()
                    return@awaitEachGesture
                }

                // The gesture also ends once no pointer is still pressed.
                if (event.changes.none { it.pressed }) {
                    return@awaitEachGesture
                }
            }
        }
    }
}
