/*
 * Renders an image message as a bottom-aligned row, with the status icon followed by a clickable
 * photo bubble, and shows the row only when the message has an image. The display item supplies
 * the status values, thumbnail path and display height. PhotoBubble wraps the suspend handlers
 * with rememberSuspendCallback so that plain click lambdas can invoke them. It turns the thumbnail
 * path into either that path or a placeholder image name.
 */
package chatview

import util2.rememberSuspendCallback
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.bind.BindRadius
import app.home.map.MessageDisplayItem
import app.facade.VibratorFacade
import ui.style.AlignItems
import ui.style.ContentScale
import app.widget.ModifiedRow
import app.state2.ChatMessage
import ui.style.FlexStyle2
import ui.style.ImageStyle

/**
 * 消息内部的图片内容视图。
 */
@Composable
fun ChatMessagePhotoMessageView(
    displayItem: MessageDisplayItem,
    onMessageBubbleClick: suspend (ChatMessage) -> Unit,
    onMessageBubbleLongClick: suspend (ChatMessage) -> Unit,
    onStatusIconClick: suspend (String) -> Unit,
) {
    BindRow(
        style = FlexStyle2(
            visible = displayItem.message.image != null,
            alignItems = AlignItems.Bottom,
        )
    ) {
        ChatMessageStatusIconView(
            msgId = displayItem.message.msgId,
            sendStatus = displayItem.sendStatus,
            readStatus = displayItem.readStatus,
            showIcon = displayItem.showStatusIcon,
            onStatusIconClick = onStatusIconClick
        )

        PhotoBubble(
            message = displayItem.message,
            path = displayItem.photoThumbnailPath,
            displayHeight = displayItem.photoDisplayHeight,
            onClick = onMessageBubbleClick,
            onLongClick = onMessageBubbleLongClick,
        )
    }
}

/**
 * 图片气泡。
 */
@Composable
private fun PhotoBubble(
    message: ChatMessage,
    path: String,
    displayHeight: String?,
    onClick: suspend (ChatMessage) -> Unit,
    onLongClick: suspend (ChatMessage) -> Unit,
) {
    // A tap first calls VibratorFacade.stopVibrate and then passes the message to the click
    // handler; a long press passes the message on without that step.
    val clickAction: () -> Unit = rememberSuspendCallback {
        VibratorFacade.stopVibrate()
        onClick(message)
    }
    val longClickAction: () -> Unit = rememberSuspendCallback {
        onLongClick(message)
    }

    // Remembering the interaction source keeps one instance across recompositions, and with
    // indication null the image draws no press indication.
    val interactionSource: MutableInteractionSource = remember {
        MutableInteractionSource()
    }
    // Only a local file path is loaded as a file. Any other value falls back to the placeholder
    // photo.
    val imagePath = resolvePhotoPath(path)
    // Width is 160 and capped at 320, height follows displayHeight with a floor of 60, and CROP
    // scaling fills the rounded frame.
    val imageStyle = ImageStyle(
        width = "160",
        height = displayHeight,
        backgroundColor = "global_grey_97",
        radius = BindRadius.all("16"),
        maxWidth = "320",
        minHeight = "60",
        scaleMode = ContentScale.CROP
    )
    BindImage(
        path = imagePath,
        style = imageStyle,
        modifier = ModifiedRow(
            Modifier.combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = longClickAction,
                onClick = clickAction
            )
        )
    )
}

private fun isFilePath(path: String): Boolean {
    return path.startsWith("/") || path.startsWith("file://")
}

private fun resolvePhotoPath(path: String): String {
    return when {
        isFilePath(path) -> path
        else -> "chatmessage_placeholder_photo"
    }
}
