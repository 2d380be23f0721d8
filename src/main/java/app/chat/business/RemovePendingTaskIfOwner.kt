/*
 * Drops a task's owner entry and job and returns the job; a non-null owner must match the recorded
 * owner, or nothing changes and null is returned.
 */
package app.chat.business

import kotlinx.coroutines.Job

class RemovePendingTaskIfOwner(
    private val owner: String?,
    private val taskId: String
) : () -> Job? {
    override fun invoke(): Job? {
        if (owner != null && keyValueMap[taskId] != owner) {
            return null
        }
        keyValueMap.remove(taskId)
        return listenerMap.remove(taskId)
    }
}
