/*
 * Only when sessionKey equals the given id, clears eventCallback, resets sessionKey to empty and
 * returns true; otherwise it returns false.
 */
package app.chat.business

class RemovePendingIfMatches(
    private val sessionId: String
) : () -> Boolean {
    override fun invoke(): Boolean {
        if (sessionKey != sessionId) return false
        eventCallback = null
        sessionKey = ""
        return true
    }
}
