/*
 * Copies listenerMap's jobs into a new list, then clears all three shared collections and returns
 * the copy.
 */
package app.chat.business

import kotlinx.coroutines.Job

object DrainPendingTasks : () -> List<Job> {
    override fun invoke(): List<Job> {
        val results = ArrayList(listenerMap.values)
        listenerMap.clear()
        keyValueMap.clear()
        pendingIds.clear()
        return results
    }
}
