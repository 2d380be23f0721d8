/*
 * Open Moshi bean wrapping one Boolean result, false by default; isResult returns it.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class SwitchCommandBean(
    val result: Boolean = false
) {
    fun isResult() = result

}
