/*
 * Wraps the system vibrator for single and repeated pulses, logging each decision through
 * DebugReportBridge. Every public entry point checks canVibrate, which needs both the VIBRATE
 * permission and vibrator hardware, before it touches the vibrator. Vibrator exceptions are caught
 * and logged instead of thrown. A repeated series runs as a Runnable that reposts itself on the
 * main looper and is tracked in pendingRunnable, so cancelVibration can stop it, and starting a
 * new series cancels the old one.
 */
package app.audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.core.content.ContextCompat
import app.renratec.bind.app.AppEntry
import app.bridge2.DebugReportBridge

object VibrateHelper {
  private val mainHandler = Handler(Looper.getMainLooper())
  private var pendingRunnable: Runnable? = null
  /**
   * The lazy delegate resolves the system service once, on first use; systemVibrator itself
   * queries it anew each time it is read. API 31 and above go through VibratorManager.
   */
  private val vibratorDelegate: Vibrator by lazy { systemVibrator }
  private val systemVibrator: Vibrator
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      val manager = AppEntry.getInstance().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
      manager.defaultVibrator
    } else {
      AppEntry.getInstance().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
  private val vibrator: Vibrator
    get() = vibratorDelegate
  private val hasPermission
    get() = ContextCompat.checkSelfPermission(AppEntry.getInstance(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED
  /**
   * An exception from hasVibrator counts as no hardware.
   */
  private val hasVibrator
    get() = try {
      vibrator.hasVibrator()
    }
    catch (error: Throwable) {
      log("reason:hasVibratorException error:${error.message.orEmpty()}")
      false
    }
  private val canVibrate: Boolean
    get() {
      val permitted = hasPermission
      val hardware = hasVibrator
      if (!permitted || !hardware) {
        log("hasPermission:$permitted hasHardware:$hardware reason:cannotVibrate")
      }
      return permitted && hardware
    }

  fun vibrateOnce(durationMillis: Long) {
    if (durationMillis <= 0L) {
      log("durationMs:$durationMillis reason:invalidDuration")
      return
    }

    if (!canVibrate) {
      log("durationMs:$durationMillis reason:cannotVibrate")
      return
    }

    log("durationMs:$durationMillis reason:onceStart")
    // 255 is the highest amplitude createOneShot accepts.
    vibrateOneShot(durationMillis, 255)
  }

  fun vibrateClick() {
    if (!canVibrate) {
      log("reason:clickCannotVibrate")
      return
    }

    log("durationMs:20 reason:clickStart")
    vibrateOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE)
  }

  fun vibrateEmoji() {
    if (!canVibrate) {
      log("reason:emojiCannotVibrate")
      return
    }

    log("durationMs:50 reason:emojiStart")
    vibrateOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE)
  }

  fun vibrateRepeated(repeat: Int, durationMillis: Long, intervalMillis: Long) {
    // A repeat of -1 means forever, and every other value below 1 is rejected, as are durations or
    // intervals of zero or less.
    if ((repeat != -1 && repeat <= 0) || durationMillis <= 0L || intervalMillis <= 0L) {
      log("repeat:$repeat durationMs:$durationMillis intervalMs:$intervalMillis reason:invalidMultipleParams")
      return
    }

    log("repeat:$repeat durationMs:$durationMillis intervalMs:$intervalMillis reason:multipleStart")
    startRepeating(durationMillis, intervalMillis, repeat)
  }

  fun cancelVibration() {
    log("reason:cancel")
    pendingRunnable?.let { mainHandler.removeCallbacks(it) }
    pendingRunnable = null

    if (!canVibrate) return
    try { vibrator.cancel() } catch (_: Throwable) {}
  }

  private fun startRepeating(durationMillis: Long, intervalMillis: Long, repeat: Int) {
    // Stops any earlier series and the current vibration before the new series starts.
    cancelVibration()
    // The period runs from the start of one pulse to the start of the next. For example, duration
    // 500 with interval 1000 pulses once per second, while duration 1500 with interval 1000 waits
    // 1500 so a pulse never cuts off the one before it.
    val period = maxOf(durationMillis, intervalMillis)
    val infinite = repeat == -1
    val remaining = if (infinite) 0 else repeat

    val runnable = object : Runnable {
      var count = remaining

      override fun run() {
        if (!infinite && count <= 0) {
          cancelVibration()
          return
        }

        // Each pulse goes through vibrateOnce, so permission and hardware are checked again on
        // every pulse.
        vibrateOnce(durationMillis)
        if (!infinite) count -= 1

        // After the last pulse only the reference is cleared, so the final vibration plays out.
        // With repeat 3, pulses start at 0, 1 and 2 periods.
        if (!infinite && count <= 0) {
          pendingRunnable = null
          return
        }

        mainHandler.postDelayed(this, period)
      }
    }

    pendingRunnable = runnable
    // Posting instead of running inline makes even the first pulse fire on the main thread.
    mainHandler.post(runnable)
  }

  private fun vibrateOneShot(durationMillis: Long, amplitude: Int) {
    try {
      vibrator.vibrate(VibrationEffect.createOneShot(durationMillis, amplitude))
    } catch (error: Throwable) {
      log(
        "durationMs:$durationMillis reason:vibrateException error:${error.message.orEmpty()}"
      )
    }
  }

  private fun log(message: String) {
    DebugReportBridge.writeLog(
      moduleName = "\u9707\u52a8\u80fd\u529b",
      funcName = "VibrateHelper",
      content = message
    )
  }
}
