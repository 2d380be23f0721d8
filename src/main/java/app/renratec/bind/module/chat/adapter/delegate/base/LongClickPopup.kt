/*
 * Builds the long-press menu for a chat message: copy appears only for message types 0 and 1,
 * recall only for the user's own recent messages, and delete always. LongClickPopup.show is the
 * entry point. It measures where the anchor view sits on screen and chooses top or bottom gravity,
 * and that same choice decides which of the two arrows is visible. The K override then shifts both
 * arrows horizontally, and the recall and delete handlers each call h on the popup after starting
 * their work.
 */
package app.renratec.bind.module.chat.adapter.delegate.base

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.module.chat.database.ChatMessage
import com.hyphenate.chat.EMClient
import repository.MessageRepository
import time.ConfigHolder
import time.DurationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toast.ToastUtils
import razerdp.basepopup.BasePopupWindow
import utils.ScreenUtils
import utils.WebLauncher
import messaging.MessageSender
import kotlin.math.abs

class LongClickPopup(
    context: Context,
    private val gravityIsTop: Boolean,
    item: ChatMessage,
    private val isMine: Boolean
) :
    BasePopupWindow(context) {

    private val arrow: ImageView
    private val arrowDown: ImageView

    init {
        U(R.layout.chat_long_click_pop)
        arrow = findViewById<ImageView>(R.id.iv_arrow)
        arrowDown = findViewById<ImageView>(R.id.iv_arrow_down)
        if (gravityIsTop) {
            arrowDown.visibility = View.VISIBLE
            arrow.visibility = View.GONE
        } else {
            arrowDown.visibility = View.GONE
            arrow.visibility = View.VISIBLE
        }
        // The difference from server time is taken as an absolute value, so a message stamped
        // slightly in the future is treated the same as one that is equally old.
        val millis = item.time - ConfigHolder.serverTime()
        val diff = abs(millis)
        // Recall is offered only for the user's own messages less than 2 minutes old by this
        // check, e.g. a 119999 ms difference gives 119 seconds.
        val canRecall = DurationUtils.toSeconds(diff) < 2 * 60 && isMine
        val tvRecall = findViewById<TextView>(R.id.tv_recall)
        tvRecall.visibility =
            if (canRecall) View.VISIBLE else View.GONE
        val tvCopy = findViewById<TextView>(R.id.tv_copy)
        tvCopy.visibility = if (item.type == 0
            || item.type == 1
        ) View.VISIBLE else View.GONE
        tvCopy.setOnClickListener { view ->
            WebLauncher.copy(item.content)
            ToastUtils.show("内容已复制到粘贴板")
            h()
        }
        tvRecall.setOnClickListener {
            recallMessage(this, item, it)
        }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            deleteMessage(item, this, it)
        }
    }

    override fun K(popupRect: Rect, anchorRect: Rect) {
        super.K(popupRect, anchorRect)
        // Worked example: a popup width of 300 gives halfWidth 150. With centerOffset 60 and a
        // 20px arrow, own messages get 150 + 60 - 10 = 200 minus 5dp, and others get |150 - 60| -
        // 10 = 80 minus 5dp. Both arrows get the same shift, since only one is visible.
        val halfWidth = popupRect.width() / 2
        val centerOffset = abs(popupRect.centerX() - anchorRect.centerX())

        var triangleWidth = if (gravityIsTop) {
            arrowDown.width
        } else arrow.width
        val finalX: Float = if (isMine) {
            (halfWidth + centerOffset - triangleWidth / 2) - ScreenUtils.dp(5.0f)
        } else {
            (abs(halfWidth - centerOffset) - triangleWidth / 2) - ScreenUtils.dp(5.0f)
        }
        arrow.translationX = finalX
        arrowDown.translationX = finalX
    }

    companion object {
        fun show(context: Context, view: View, item: ChatMessage, isMine: Boolean) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Compares the anchor's top edge with a third of the screen height. For example, y 800
            // on a 2000px screen gives 0.4, so the popup takes TOP gravity and shows the down
            // arrow.
            val topHalf = location[1].toFloat() / ScreenUtils.screenHeight(context) > 0.33F
            val gravity = if (topHalf) Gravity.TOP else Gravity.BOTTOM
            val popup = LongClickPopup(context, topHalf, item, isMine)
            popup.p(false)
            popup.Y(
                BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR,
                gravity or Gravity.CENTER_HORIZONTAL
            )
            popup.T(0)
            popup.b0(view)
        }

        private fun recallMessage(popup: LongClickPopup, item: ChatMessage, v: View) {
            // The recall runs in a coroutine on the app scope, and popup.h() below is called
            // without waiting for it. A missing EMMessage skips everything with no toast. If the
            // recall throws, the local message is neither removed nor refreshed.
            App.appScope().launch(Dispatchers.Main) {
                val emMessage = MessageRepository.getEmMessage(item.id.toString())
                emMessage?.let {
                    try {
                        EMClient.getInstance().chatManager().recallMessage(emMessage)
                        MessageSender.removeMessage(item)
                        ToastUtils.show("撤回消息成功")
                        MessageSender.refresh(true)
                    } catch (e: Exception) {
                        ToastUtils.show("撤回消息失败")
                    }
                }
            }
            popup.h()
        }

        private fun deleteMessage(item: ChatMessage, popup: LongClickPopup, v: View) {
            MessageSender.removeMessage(item)
            popup.h()
        }
    }

}
