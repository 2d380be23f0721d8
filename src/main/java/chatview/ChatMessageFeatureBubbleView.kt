/*
 * Draws a rounded, padded row that holds an icon and a bold label, using background and text
 * colors supplied by the caller. A single combinedClickable modifier, carried by ModifiedCard,
 * turns taps and long presses into suspend callbacks wrapped with rememberSuspendCallback.
 */
package chatview

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.bind.BindRadius
import app.facade.VibratorFacade
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.ui.common.GlobalEmojiIcon
import ui.style.FontWeight
import util2.rememberSuspendCallback
import app.widget.ModifiedCard
import ui.style.FlexStyle2
import ui.style.TextStyle3

@Composable
fun ChatMessageFeatureBubbleView(
    icon: String,
    displayText: String,
    showIconFirst: Boolean,
    bubbleColor: String,
    textColor: String,
    iconFilterColor: String? = null,
    hapticEnabled: Boolean = true,
    onMessageBubbleClick: suspend () -> Unit,
    onMessageBubbleLongClick: suspend () -> Unit,
) {
    // This interaction source is remembered so it survives recomposition. It is passed with
    // indication set to null, so a press shows no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // The click is always forwarded; hapticEnabled only decides whether a running vibration stops
    val onClick = rememberSuspendCallback {
        if (hapticEnabled) {
            VibratorFacade.stopVibrate()
        }
        onMessageBubbleClick()
    }

    BindRow(
        style = FlexStyle2(
            padding = BindPadding.all("12"),
            backgroundColor = bubbleColor,
            radius = BindRadius.all("16"),
            gap = "4"
        ),
        card = ModifiedCard(
            Modifier.combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = rememberSuspendCallback(onMessageBubbleLongClick),
                onClick = onClick,
            )
        )
    ) {
        // When showIconFirst is true the icon goes into the second argument, otherwise into the
        // first, so one flag moves it without a second icon call. iconFilterColor defaults to
        // null.
        GlobalEmojiIcon(
            if (showIconFirst) "" else icon,
            if (showIconFirst) icon else "",
            color = iconFilterColor
        )
        BindText(
            text = displayText,
            style = TextStyle3(
                fontSize = "14",
                fontWeight = FontWeight.Bold,
                textColor = textColor
            )
        )
    }
}
