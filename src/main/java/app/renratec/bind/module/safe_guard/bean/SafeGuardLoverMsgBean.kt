/*
 * Carries a click type string, defaulting to empty, with two flags that each test one exact value.
 */
package app.renratec.bind.module.safe_guard.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafeGuardLoverMsgBean(
  var LiveActivityClickType: String = "",
) {

  val isVibration: Boolean
    get() = LiveActivityClickType == "Vibration"

  val isRemindAndVibration: Boolean
    get() = LiveActivityClickType == "RemindAndVibration"
}
