/*
 * Five nullable strings, each defaulting to null and read-only once the object is built.
 */
package app.renratec.bind.business.obo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlertTipsAddressJumpOBO(
    val type: String? = null,
    val actionData: String? = null,
    val actionType: String? = null,
    val actionParams: String? = null,
    val desc: String? = null
)
