package clock

/** The app's clock: the device's wall-clock time in epoch milliseconds. */
object AppClock {
    val instance: AppClock get() = this

    fun now(): Long = System.currentTimeMillis()

    fun currentTimeMillis(): Long = now()

    fun nowMillis(): Long = now()

    fun epochMs(): Long = now()

    fun currentTime(): Long = now()
}

// The same clock under the other names the code imports it by.
typealias TimeProvider = AppClock
