/*
 * True when the id is in pendingIds or has a job in listenerMap.
 */
package app.chat.business

class HasPendingSend(
    private val messageId: String
) : () -> Boolean {
    override fun invoke(): Boolean {
        return pendingIds.contains(messageId) || listenerMap[messageId] != null
    }
}
