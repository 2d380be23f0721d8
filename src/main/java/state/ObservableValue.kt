package state

import android.os.Handler
import android.os.Looper

/**
 * A value whose observers hear each update with the old and the new value, on the main thread.
 * Observers are registered through a [ScrollStateTracker], which removes them again.
 */
class ObservableValue<T>(initial: T) {

    private val observers = mutableListOf<(T, T) -> Unit>()
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    var value: T = initial
        private set

    /** Sets the value and tells every observer (old, new), also when the two are equal. */
    fun update(new: T) {
        val old = value
        value = new
        if (Looper.myLooper() == Looper.getMainLooper()) notify(old, new) else main.post { notify(old, new) }
    }

    fun observeChange(tracker: ScrollStateTracker, observer: (old: T, new: T) -> Unit) {
        synchronized(observers) { observers.add(observer) }
        tracker.add { synchronized(observers) { observers.remove(observer) } }
    }

    private fun notify(old: T, new: T) {
        synchronized(observers) { observers.toList() }.forEach { it(old, new) }
    }
}
