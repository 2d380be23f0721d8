package clock

/** The app's clock: the device's wall-clock time in epoch milliseconds. */
object AppClock {
    val instance: AppClock get() = this

    fun now(): Long = System.currentTimeMillis()

    fun currentTimeMillis(): Long = now()

    fun nowMillis(): Long = now()

    fun epochMs(): Long = now()

    fun currentTime(): Long = now()

    /** The wall-clock time at which the device booted. */
    fun bootTime(): Long = now() - android.os.SystemClock.elapsedRealtime()
}

// The same clock under the other names the code imports it by.
typealias TimeProvider = AppClock
typealias Clock = AppClock
