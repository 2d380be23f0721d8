/*
 * Orders chat messages by ascending sendTime and, when two times are equal, by msgId, so ties
 * still get a fixed order.
 */
package app.chat.business

import app.state2.ChatMessage

class CompareMessagesByTime : (ChatMessage, ChatMessage) -> Int {
    override fun invoke(left: ChatMessage, right: ChatMessage): Int {
        return if (left.sendTime == right.sendTime) {
            left.msgId.compareTo(right.msgId)
        } else {
            left.sendTime.compareTo(right.sendTime)
        }
    }
}
