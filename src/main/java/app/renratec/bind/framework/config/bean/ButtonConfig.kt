/*
 * Holds whether a button is shown and its label text, each defaulted when absent.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ButtonConfig(val show: Boolean = false, @Json(name = "btn_text") val btnText: String = "")
