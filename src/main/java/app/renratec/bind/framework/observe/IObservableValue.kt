package app.renratec.bind.framework.observe

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import state.UserHolder

/** A value of the account that a screen reads and observes while it lives. */
interface IObservableValue<T> {
    val value: T

    /** Calls [observer] with the value whenever the account changes, until [owner] is destroyed. */
    fun observe(owner: LifecycleOwner, observer: (T) -> Unit)
}

/** An account value read from the account store (UserHolder) on each access; its text is the value's. */
class AccountValue<T>(private val read: () -> T) : IObservableValue<T> {
    override val value: T get() = read()

    override fun observe(owner: LifecycleOwner, observer: (T) -> Unit) {
        val job = UserHolder.observe { observer(read()) }
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = job.cancel()
        })
    }

    override fun toString(): String = value.toString()
}
