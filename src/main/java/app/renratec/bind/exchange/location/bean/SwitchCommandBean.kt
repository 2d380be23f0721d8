/*
 * Holds a command result flag that defaults to false when missing.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class SwitchCommandBean(
    val result: Boolean = false
) {
    fun isSuccess(): Boolean = result
}
