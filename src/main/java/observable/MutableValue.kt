package observable

/**
 * A [Value] that can be set. A new value replaces the held one only when the change test set by
 * [setNotEqual] says the two differ (by default: not equal).
 */
class MutableValue<T>(initial: T) : Value<T> {

    private var notEqual: (T, T) -> Boolean = { old, new -> old != new }

    @Volatile
    private var current: T = initial

    override var value: T
        get() = current
        set(new) {
            if (notEqual(current, new)) current = new
        }

    fun setNotEqual(test: (T, T) -> Boolean) {
        notEqual = test
    }
}
