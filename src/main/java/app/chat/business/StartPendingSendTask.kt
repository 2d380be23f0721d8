package app.chat.business

import app.bridge2.TaskBridge
import kotlinx.coroutines.Job

class StartPendingSendTask(
    private val pendingId: String,
    private val ownerId: String
) : () -> Job? {
    // Registers a new task for the id and returns the one it replaces, if any.
    override fun invoke(): Job? {
        // The new task is launched before lookup; the caller must cancel the returned previous
        // job, since it is only unmapped here.
        val task = TaskBridge.launch(60000L) { PendingSendTaskBody(pendingId, ownerId)() }
        val previous = listenerMap[pendingId]
        listenerMap[pendingId] = task
        keyValueMap[pendingId] = ownerId
        return previous
    }
}
