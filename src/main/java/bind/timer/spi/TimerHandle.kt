package bind.timer.spi

/**
 * One running animation clock: startTimer drives onUpdate with the progress from 0 to 1 over
 * duration ms, then calls onEnd (or onCancel when stopped first). Implemented by
 * app.background.timer.FloatAnimationDriver.
 */
interface TimerHandle {
    fun startTimer(
        duration: Long,
        onUpdate: (Float) -> Unit,
        onCancel: () -> Unit,
        onEnd: () -> Unit,
    )

    fun stop()
}
