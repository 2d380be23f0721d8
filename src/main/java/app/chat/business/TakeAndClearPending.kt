/*
 * Returns eventCallback, then clears it and empties sessionKey, with no session check.
 */
package app.chat.business

import kotlinx.coroutines.Job

object TakeAndClearPending : () -> Job? {
    override fun invoke(): Job? {
        val result = eventCallback
        eventCallback = null
        sessionKey = ""
        return result
    }
}
