package app.bridge

import app.bridge2.MemoryStats
import app.chat.business.UserEventBusinessImpl
import app.renratec.bind.entity.BackgroundLifecycleLocalEntity
import gateway.BackgroundLifecycleCache

/**
 * The process's run record (BackgroundLifecycleCache, which patches the fields given onto the
 * stored ones): when a foreground session began and ended and the last low-memory signal; pending
 * user events are flushed between two sessions.
 */
object RuntimeFacade {

    /** Ends the current session: stores the time it closed. */
    fun endSession() = BackgroundLifecycleCache.setBackgroundLifecycle(
        BackgroundLifecycleLocalEntity(closeTimestamp = System.currentTimeMillis())
    )

    /** Sends the user events still pending from earlier sessions. */
    suspend fun flushEvents() = UserEventBusinessImpl.start()

    /** Begins a session: stores the time it became active. */
    fun startSession() = BackgroundLifecycleCache.setBackgroundLifecycle(
        BackgroundLifecycleLocalEntity(lastActiveTime = System.currentTimeMillis())
    )

    /** Stores a low-memory signal of [level] (ComponentCallbacks2.TRIM_MEMORY_*) with the device's total memory. */
    fun reportMemoryLevel(level: Int) = BackgroundLifecycleCache.setBackgroundLifecycle(
        BackgroundLifecycleLocalEntity(
            lowMemoryTriggerTime = System.currentTimeMillis(),
            lowMemoryLevel = level,
            lowMemoryTotalMemoryBytes = MemoryStats.totalMemoryBytes(),
        )
    )
}
