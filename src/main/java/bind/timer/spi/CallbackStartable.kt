package bind.timer.spi

/** A timer whose tick runs the callback last given to scheduleCallback. */
interface CallbackStartable : Startable {
    fun scheduleCallback(callback: suspend () -> Unit)
}
