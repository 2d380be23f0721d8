package app.facade

import app.audio.VibrateHelper

/**
 * 震动门面 - 统一管理震动
 */
object VibratorFacade {

    /**
     * Pass-through to VibrateHelper.
     */
    private val delegate = VibrateHelper

    fun startVibrate() = delegate.startVibrate()
    fun stopVibrate() = delegate.stopVibrate()
    /**
     * timings is an Int while repeat and amplitude are Longs. They are forwarded in that order, so
     * keep the argument order at call sites.
     */
    fun vibratePattern(timings: Int, repeat: Long, amplitude: Long) = delegate.vibratePattern(timings , repeat , amplitude)
    fun vibrate(timings: Long) = delegate.vibrate(timings)
    fun cancelVibrate() = delegate.cancelVibrate()
}
