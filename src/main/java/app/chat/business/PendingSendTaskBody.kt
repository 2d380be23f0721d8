/*
 * Body that StartPendingSendTask launches; it calls mergeConversationIds with the pending and
 * owner ids.
 */
package app.chat.business

class PendingSendTaskBody(
    private val pendingId: String,
    private val ownerId: String
) {
    suspend operator fun invoke() {
        mergeConversationIds(pendingId, ownerId)
    }
}
