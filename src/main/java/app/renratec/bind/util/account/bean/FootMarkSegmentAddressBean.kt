package app.renratec.bind.util.account.bean

import bx.JsonClass

/**
 * Both fields default, so an empty object gives type 0 and tag "".
 */
@JsonClass(generateAdapter = true)
data class FootMarkSegmentAddressBean(val type: Int = 0, val tag: String = "")
