/*
 * Draws a 24-by-24 status badge that stacks three indicators at the bottom-end corner, choosing
 * which of them appear from the send and read status codes. The showIcon flag controls whether the
 * whole badge is visible, and each indicator's own condition decides what is drawn inside it.
 */
package chatview

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindAnimatedRotation
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.bind.BindUIClickFeedback
import app.ui.event.FrameSizeEvent
import enums.MessageSendStatus
import enums.MessageStatus
import ui.style.StackAlign
import ui.style.BoxStyle3
import ui.style.ImageStyle

/**
 * With send status SUCCESS and read status DONE, the read icon shows. With FAIL, the failed icon
 * shows and a tap calls onStatusIconClick with msgId. With SENDING, the sending icon rotates
 * clockwise. For any other send status no icon shows and a tap calls nothing.
 */
@Composable
fun ChatMessageStatusIconView(
    msgId: String, sendStatus: Int, readStatus: Int, showIcon: Boolean, onStatusIconClick: suspend (String) -> Unit
) {
    // 容器样式
    BindStack(
        style = BoxStyle3(
            width = "24",
            height = "24",
            visible = showIcon,
            stackAlign = StackAlign.BottomEnd,
        ),
        event = FrameSizeEvent(
            onClick = {
                if (sendStatus == MessageSendStatus.FAIL.value) onStatusIconClick(msgId)
            },
            onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS
        )
    ) {
        // 已读图标
        BindImage(
            path = "chatmessage_messagestatus_read",
            style = ImageStyle(
                width = "12", height = "12", visible = sendStatus == MessageSendStatus.SUCCESS.value && readStatus == MessageStatus.DONE.value
            )
        )

        // 发送失败图标
        BindImage(
            path = "chatmessage_messagestatus_failed",
            style = ImageStyle(
                width = "12",
                height = "12",
                visible = sendStatus == MessageSendStatus.FAIL.value,
            )
        )

        // 发送中图标
        BindAnimatedRotation(
            enabled = sendStatus == MessageSendStatus.SENDING.value,
            clockwise = true,
            content = ChatMessageStatusIconComposables.sendingIconComposable
        )
    }
}
