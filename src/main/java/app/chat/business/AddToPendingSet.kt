/*
 * Adds the message id to the shared pendingIds collection and returns that add call's result.
 */
package app.chat.business

class AddToPendingSet(
    private val messageId: String
) : () -> Boolean {
    override fun invoke(): Boolean {
        return pendingIds.add(messageId)
    }
}
