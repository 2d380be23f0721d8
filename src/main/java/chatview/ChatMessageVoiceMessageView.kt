/*
 * Renders a voice message as a bottom-aligned row: the message's status icon, then a tappable
 * bubble with a play or pause icon, an audio visualizer and a seconds label. A message counts as
 * playing when the shared playback model's text equals its msgId. When it is not playing, the
 * model's visible flag chooses the speaker or earpiece icon. While playing, the visualizer writes
 * its progress into a remembered per-bubble state, and the label shows that value instead of the
 * total duration.
 */
package chatview

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.store.state.VoiceContent
import app.facade.DeviceInfoFacade
import app.facade.VibratorFacade
import ui.style.AlignItems
import ui.style.JustifyContent
import app.bind.BindPadding
import app.bind.BindRadius
import app.widget.ModifiedCard
import ui.style.ImageStyle
import ui.style.FlexStyle2
import ui.style.TextStyle3
import app.state2.ChatMessage
import util2.rememberSuspendCallback
import app.home.map.MessageDisplayItem
import app.home.map.TogglableTextState

@Composable
internal fun ChatMessageVoiceMessageView(
    displayItem: MessageDisplayItem,
    playbackModel: TogglableTextState,
    onMessageBubbleClick: suspend (ChatMessage) -> Unit,
    onMessageBubbleLongClick: suspend (ChatMessage) -> Unit,
    onStatusIconClick: suspend (String) -> Unit,
) {
    // Visibility follows the presence of voice content, so a message without it shows neither the
    // status icon nor the bubble.
    BindRow(
        style = FlexStyle2(
            alignItems = AlignItems.Bottom,
            visible = displayItem.message.voice != null,
        ),
    ) {
        // Gets the msgId together with the status-click callback, which takes a String rather than
        // the whole message.
        ChatMessageStatusIconView(
            msgId = displayItem.message.msgId,
            sendStatus = displayItem.sendStatus,
            readStatus = displayItem.readStatus,
            showIcon = displayItem.showStatusIcon,
            onStatusIconClick = onStatusIconClick,
        )
        // The kit leaves an invisible row out of the composition, so the unwrap only runs for
        // messages that carry voice content.
        VoiceBubble(
            displayItem.message.voice!!,
            displayItem.bubbleColor,
            displayItem.textColor,
            isPlaying = playbackModel.text == displayItem.message.msgId,
            playbackModel.visible,
            { onMessageBubbleClick(displayItem.message) },
            { onMessageBubbleLongClick(displayItem.message) },
        )
    }
}

/**
 * Turns the suspend tap and long-press callbacks into the plain handlers that combinedClickable
 * takes.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun VoiceBubble(
    content: VoiceContent,
    backgroundColor: String,
    color: String,
    isPlaying: Boolean,
    isSpeakerMode: Boolean,
    onClick: suspend () -> Unit,
    onLongClick: suspend () -> Unit,
) {
    // Any running vibration is stopped before the tap reaches the caller.
    val clickAction = rememberSuspendCallback {
        VibratorFacade.stopVibrate()
        onClick()
    }
    val longClickAction = rememberSuspendCallback(onLongClick)
    // Remembered so the same source survives recomposition; with indication set to null the bubble
    // shows no press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // Playback position reported by the audio visualizer while playing
    val currentSecond = remember { mutableStateOf(0) }
    BindRow(
        style = FlexStyle2(
            justifyContent = JustifyContent.Left,
            gap = "8",
            backgroundColor = backgroundColor,
            radius = BindRadius.all("16"),
            padding = BindPadding.all("12"),
        ),
        card = ModifiedCard(
            Modifier
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onLongClick = longClickAction,
                    onClick = clickAction,
                ),
        ),
    ) {
        BindImage(
            path = resolveVoiceActionIcon(isPlaying, isSpeakerMode),
            style = ImageStyle(
                width = "24",
                height = "24",
            ),
        )
        // Each progress value the visualizer reports is stored in currentSecond, so the label
        // recomposes with it.
        ChatMessageAudioVisualizerView(
            durationSeconds = content.second,
            isPlaying = isPlaying,
            onProgressChange = { writeCurrentSecond(currentSecond, it) },
            textColor = color,
        )
        BindText(
            text = formatVoiceTime(content.second, readCurrentSecond(currentSecond), isPlaying),
            style = TextStyle3(
                fontSize = "16",
                fontFamily = "global_font_din_alternate",
                textColor = color,
            ),
        )
    }
}

/**
 * Plain accessors for the remembered position; the read and write helpers below only forward to
 * them.
 */
private fun getCurrentSecond(currentSecond: MutableState<Int>): Int = currentSecond.value
private fun setCurrentSecond(currentSecond: MutableState<Int>, value: Int) {
    currentSecond.value = value
}

private fun readCurrentSecond(currentSecond: MutableState<Int>): Int = getCurrentSecond(currentSecond)
private fun writeCurrentSecond(currentSecond: MutableState<Int>, value: Int) {
    setCurrentSecond(currentSecond, value)
}

private fun formatVoiceTime(
    second: Int,
    currentSecond: Int,
    isPlaying: Boolean,
): String = formatVoiceDuration(second, currentSecond, isPlaying)

private fun resolveVoiceActionIcon(
    isPlaying: Boolean,
    isSpeakerMode: Boolean,
): String = getVoiceActionIcon(isPlaying, isSpeakerMode)

/**
 * Uses the live position while playing and the full length otherwise, then appends the localized
 * seconds unit; for a 15-second message at position 3, playing gives 3 plus the unit and idle
 * gives 15 plus the unit.
 */
private fun formatVoiceDuration(duration: Int, currentSecond: Int, isPlaying: Boolean): String {
    return "${if (isPlaying) currentSecond else duration}${DeviceInfoFacade.localize("chatmessage_voiceMessage_unitSecond")}"
}

/**
 * Playing always shows the pause image whatever the mode; when idle, speaker mode shows the plain
 * play image and earpiece mode the earpiece play image.
 */
private fun getVoiceActionIcon(isPlaying: Boolean, isSpeakerMode: Boolean): String {
    return if (isPlaying) {
        "chatmessage_voicemessag_pause"
    } else {
        if (isSpeakerMode) {
            "chatmessage_voicemessage_play"
        } else {
            "chatmessage_voicemessage_playviaearpiece"
        }
    }
}
