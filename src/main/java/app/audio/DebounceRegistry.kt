/*
 * Collapses bursts of events into one callback per event type, passing the last value offered.
 * register builds a Debouncer using the type's delay and stores its offer, flush and reset as a
 * DebounceSlot. trigger and cancel read the slot under the registry lock and act on it after that
 * lock is left. Each Debouncer guards its pending value and timer job with its own lock, and
 * clears hasPending on handout so a value is delivered at most once.
 */
package app.audio

import app.bridge2.ActionBridge
import app.bridge2.DelayedRunBridge
import enums.EventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object DebounceRegistry {

    // ============================================================================
// Debouncer  — one per registered event type
// ============================================================================

    class Debouncer<T>(
        private val delayMs: Long,
        private val scope: CoroutineScope,
        private val callback: suspend (T) -> Unit,
    ) {
        private val lock = Any()
        private var job: Job? = null
        private var pending: T? = null
        /**
         * Kept apart from pending so that a null value offered by a caller is still delivered.
         */
        private var hasPending = false

        // Stores the latest value and restarts the delay before delivery.
        fun offer(value: T) {
            ActionBridge.runSynchronized(lock) {
                pending = value
                hasPending = true
                job?.cancel()
                // Each offer replaces the earlier job, so with a 300 ms delay, offers at 0, 100
                // and 250 ms deliver only the 250 ms value, counted from that last offer.
                job = scope.launch {
                    DelayedRunBridge.runDelayed(delayMs.coerceAtLeast(0L)) {}
                    deliver()
                }
            }
        }

        /**
         * Hands out any pending value at once instead of waiting; the callback runs in a new
         * coroutine on scope, after the lock is released.
         */
        fun flush() {
            val toDeliver = ActionBridge.runSynchronized(lock) {
                job?.cancel()
                job = null
                if (!hasPending) return@runSynchronized Pair(false, null as T?)
                val v = pending
                pending = null
                hasPending = false
                Pair(true, v)
            }
            if (!toDeliver.first) return
            @Suppress("UNCHECKED_CAST")
            scope.launch { callback(toDeliver.second as T) }
        }

        /**
         * Drops the pending value and stops the timer without calling the callback.
         */
        fun reset() {
            ActionBridge.runSynchronized(lock) {
                job?.cancel()
                job = null
                pending = null
                hasPending = false
            }
        }

        /**
         * Called when the timer coroutine finishes; the value is taken under the lock but the
         * callback runs outside it, so a slow callback does not block new offers.
         */
        private suspend fun deliver() {
            val toDeliver = ActionBridge.runSynchronized(lock) {
                job = null
                if (!hasPending) return@runSynchronized Pair(false, null as T?)
                val v = pending
                pending = null
                hasPending = false
                Pair(true, v)
            }
            if (!toDeliver.first) return
            @Suppress("UNCHECKED_CAST")
            callback(toDeliver.second as T)
        }
    }

    // ============================================================================
// Registry — public API
// ============================================================================

    data class DebounceSlot(
        val trigger: (Any?) -> Unit,
        val flush: () -> Unit,
        val cancel: () -> Unit,
    )

    private val lock = Any()
    private val slots = mutableMapOf<EventType, DebounceSlot>()

    fun <T> register(
        type: EventType,
        scope: CoroutineScope,
        callback: suspend (T) -> Unit,
    ) {
        ActionBridge.runSynchronized(lock) {
            // A second register for the same type is ignored, so the first callback and scope stay
            // in place.
            if (slots.containsKey(type)) return@runSynchronized
            val db = Debouncer<Any?>(type.delayMs(), scope) { v ->
                @Suppress("UNCHECKED_CAST")
                callback(v as T)
            }
            slots[type] = DebounceSlot(trigger = db::offer, flush = db::flush, cancel = db::reset)
        }
    }

    fun <T> trigger(type: EventType, data: T) {
        // With no slot for the type, the data is dropped.
        ActionBridge.runSynchronized(lock) { slots[type] }?.trigger(data)
    }

    fun cancel(type: EventType) {
        // Once removed, later triggers for this type are dropped until it is registered again.
        ActionBridge.runSynchronized(lock) { slots.remove(type) }?.cancel()
    }

}
