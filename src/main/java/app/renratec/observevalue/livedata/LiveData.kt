/*
 * Holds a value that main-thread writes publish to lifecycle-bound callbacks, but only while each
 * callback's owner is at least STARTED. observe wraps a callback in a LifecycleBoundObserver
 * registered with the owner's lifecycle, and lifecycle events switch the wrapper active or
 * inactive. Each setValue bumps a version, and dispatchValue delivers the current data to any
 * active wrapper whose lastVersion is behind. postValue lets other threads queue a value under a
 * lock and hand it to setValue on the main dispatcher.
 */
package app.renratec.observevalue.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import util.ThreadUtils
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class LiveData<T>(initData: T) : ObservableValue<T>, ValueObserver<T> {

    /**
     * Keyed by the callback instance itself, so one lambda maps to at most one wrapper.
     */
    private val observers = SafeIterableMap<(T) -> Unit, ObserverWrapper>()

    @Volatile
    private var data = initData

    /**
     * Equals NOT_SET when no post task is queued; read and written under dataLock by postValue and
     * its task.
     */
    @Volatile
    var pendingData = NOT_SET
    /**
     * Starts at 0 while wrappers start at lastVersion -1, so a newly active wrapper gets the
     * initial value: -1 >= 0 is false, so it is delivered.
     */
    private var version = 0

    /**
     * Number of wrappers whose active flag is true; changed only through setActive.
     */
    var activeCount = 0
    /**
     * dispatching marks a dispatch in progress; dispatchInvalidated asks that pass to restart
     * because a nested setValue or activation happened during it.
     */
    private var dispatching = false
    private var dispatchInvalidated = false
    private val dataLock: ReentrantLock = ReentrantLock()

    // write data, main thread only
    override fun setValue(value: T) {
        mainThreadChecker.assertMainThread("setValue")
        // The version is raised before dispatch so every wrapper's lastVersion is now behind.
        version++
        data = value
        dispatchValue(null)
    }

    // lifecycle methods, main thread only
    override fun removeObservers(owner: LifecycleOwner) {
        mainThreadChecker.assertMainThread("removeObservers")
        for (entry in observers) {
            val (key, value) = entry
            if (value.isAttachedTo(owner)) {
                removeObserver(key)
            }
        }
    }

    // lifecycle methods, main thread only
    override fun observe(owner: LifecycleOwner, observer: (T) -> Unit) {
        mainThreadChecker.assertMainThread("observe")
        if (owner.lifecycle.currentState === Lifecycle.State.DESTROYED) {
            // ignore
            return
        }
        val wrapper = LifecycleBoundObserver(owner, observer)
        // Re-adding the same callback for the same owner is a no-op; for a different owner it
        // throws.
        val existing = observers.putIfAbsent(observer, wrapper)
        if (existing !== null && !existing.isAttachedTo(owner)) {
            throw IllegalArgumentException("Cannot add the same observer with different lifecycles")
        }
        if (existing !== null) {
            return
        }
        // The lifecycle then sends state events to the wrapper, whose onStateChanged activates it
        // once the owner is STARTED.
        owner.lifecycle.addObserver(wrapper)
    }

    // read-only value
    override operator fun invoke(): T = data

    open fun removeObserver(observer: (T) -> Unit) {
        mainThreadChecker.assertMainThread("removeObserver")
        val removed = observers.remove(observer)
        if (removed === null) {
            return
        }
        // Detaches from the lifecycle first so no later event can reactivate a wrapper that is no
        // longer in the map.
        removed.detachObserver()
        removed.setActive(false)
    }

    private fun dispatchValue(initiator: ObserverWrapper?) {
        // A nested call only flags the running pass, which restarts from the top with the latest
        // data.
        if (dispatching) {
            this.dispatchInvalidated = true
            return
        }
        dispatching = true
        var target = initiator
        do {
            this.dispatchInvalidated = false
            if (target == null) {
                for (entry in observers.iteratorWithAdditions()) {
                    considerNotifyFor(entry.value,)
                    // Stops this pass early; the do-while starts a full pass over all observers.
                    if (dispatchInvalidated) {
                        break
                    }
                }
            } else {
                considerNotifyFor(target)
                // After the single-target pass, any restart covers every observer.
                target = null
            }
        } while (dispatchInvalidated)

        dispatching = false
    }

    private fun considerNotifyFor(observer: ObserverWrapper) {
        if (!observer.isActive()) {
            return
        }
        // The active flag can lag the lifecycle, so the state is rechecked and a stale wrapper is
        // switched off.
        if (!observer.shouldBeActive()) {
            observer.setActive(false)
            return
        }
        // Skips wrappers that already saw this version, so repeated dispatches never deliver a
        // value twice.
        if (observer.lastVersion >= this.version) {
            return
        }

        observer.lastVersion = version
        observer.observer.invoke(this.data)
    }

    // called when the active observer count goes from 0 to 1
    fun onActive() {

    }

    // called when the active observer count drops to 0
    fun onInactive() {

    }

    abstract inner class ObserverWrapper(val observer: (T) -> Unit) {
        private var active = false
        var lastVersion = -1

        fun isActive(): Boolean = active

        open fun isAttachedTo(owner: LifecycleOwner): Boolean {
            return false
        }

        open fun detachObserver() {

        }

        abstract fun shouldBeActive(): Boolean

        fun setActive(value: Boolean) {
            // Ignoring unchanged values keeps activeCount from drifting.
            if (value == active) {
                return
            }
            active = value
            // Read before the update: going 0 to 1 calls onActive, and 1 to 0 calls onInactive.
            val wasInactive = activeCount == 0
            activeCount += if (active) 1 else -1
            if (wasInactive && active) {
                onActive()
            }
            if (activeCount == 0 && !active) {
                onInactive()
            }
            if (active) {
                // A wrapper that just became active gets the current value right away if it is
                // behind.
                dispatchValue(this)
            }
        }
    }

    inner class LifecycleBoundObserver(
        private val owner: LifecycleOwner,
        observer: (T) -> Unit
    ) : ObserverWrapper(observer), LifecycleEventObserver {

        override fun detachObserver() = owner.lifecycle.removeObserver(this)

        override fun isAttachedTo(owner: LifecycleOwner): Boolean = this.owner === owner

        override fun shouldBeActive(): Boolean =
            owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (owner.lifecycle.currentState === Lifecycle.State.DESTROYED) {
                removeObserver(observer)
                return
            }
            this.setActive(shouldBeActive())
        }

    }

    // a new observer that posts each received value to this LiveData
    open val asObserver: ValueObserver<T>
        get() = object : ValueObserver<T> {

            override fun setValue(value: T) {
                postValue(GlobalScope, value)
            }
        }

    fun postValue(coroutineScope: CoroutineScope, value: T) {
        var postTask: Boolean
        dataLock.withLock {
            // Only the first post after the last flush schedules a task; later posts just replace
            // pendingData.
            postTask = pendingData === NOT_SET
            pendingData = value
        }
        if (!postTask) {
            return
        }
        coroutineScope.launch(Dispatchers.Main) {
            val newValue: Any?
            dataLock.withLock {
                newValue = pendingData
                // Reset inside the lock so the next post schedules a fresh task.
                pendingData = mainThreadChecker.getNotSetValue()
            }
            @Suppress("UNCHECKED_CAST")
            setValue(newValue as T)
        }
    }

    companion object mainThreadChecker {

        /**
         * A private object compared by identity, so no posted value can equal it.
         */
        private val NOT_SET: Any? = Any()

        fun assertMainThread(methodName: String) =
            ThreadUtils.assertMainThread { "Cannot invoke $methodName on a background thread" }

        fun getNotSetValue(): Any? = NOT_SET

    }

}
