/*
 * Holds phone usage limit settings, all as strings, with a status flag.
 */
package app.renratec.bind.framework.task.phone

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneUsageItemSettingBean(
    val status: String,
    val serviceTimeLimit: String,
    val unLockTimesLimit: String,
    val longestServiceTimeLimit: String
  ) {

  /**
   * True only for exactly "1"; "01" gives false.
   */
  fun isActive(): Boolean {
    return status == "1"
  }
}
