/*
 * Forwards vibration requests to VibrateHelper.
 */
package app.facade

import app.audio.VibrateHelper

/**
 * 震动门面 - 统一管理震动
 */
object VibratorFacade {

    private val delegate = VibrateHelper

    fun vibrateClick() = delegate.vibrateClick()
    /**
     * stopVibrate and cancelVibrate both call cancelVibration, so either one gives the same
     * result.
     */
    fun stopVibrate() = delegate.cancelVibration()
    /**
     * pickCount pulses of durationMs, intervalMs apart.
     */
    fun vibratePattern(pickCount: Int, durationMs: Long, intervalMs: Long) = delegate.vibrateRepeated(pickCount, durationMs, intervalMs)
    /**
     * Takes a single Long, not an array, and passes it to vibrateOnce.
     */
    fun vibrate(timings: Long) = delegate.vibrateOnce(timings)
    fun cancelVibrate() = delegate.cancelVibration()
}
