/*
 * Removes the message id from pendingIds and returns that remove call's result.
 */
package app.chat.business

class RemovePendingId(
    private val messageId: String
) : () -> Boolean {
    override fun invoke(): Boolean {
        return pendingIds.remove(messageId)
    }
}
