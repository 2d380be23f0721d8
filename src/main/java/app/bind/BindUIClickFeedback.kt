/*
 * Describes click feedback as two flags, with ready-made presets; the defaults turn both off, so
 * NONE equals a bare constructor call.
 */
package app.bind

data class BindUIClickFeedback(
  val vibrate: Boolean = false,
  val pressScale: Boolean = false,
) {
  companion object {
    val NONE = BindUIClickFeedback()
    val VIBRATE = BindUIClickFeedback(vibrate = true)
    val VIBRATE_AND_PRESS = BindUIClickFeedback(vibrate = true, pressScale = true)
  }
}
