/*
 * Orders records by ascending sendTime and breaks ties by msgId; a null time counts as 0L, so a
 * record without one sorts before any positive time.
 */
package app.chat.business

import records.MessageRecord

class CompareByLongThenKey : (MessageRecord, MessageRecord) -> Int {
    override fun invoke(left: MessageRecord, right: MessageRecord): Int {
        val leftTime = left.sendTime ?: 0L
        val rightTime = right.sendTime ?: 0L
        return if (leftTime == rightTime) {
            left.msgId.compareTo(right.msgId)
        } else {
            leftTime.compareTo(rightTime)
        }
    }
}
