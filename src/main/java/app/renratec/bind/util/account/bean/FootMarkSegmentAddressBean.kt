/*
 * Holds an integer type and a string tag, both with defaults.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootMarkSegmentAddressBean(val type: Int = 0, val tag: String = "")
