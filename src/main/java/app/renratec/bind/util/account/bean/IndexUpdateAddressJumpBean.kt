/*
 * Holds the optional strings of an address jump target, each defaulting to null.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateAddressJumpBean(
    val type: String? = null,
    val actionData: String? = null,
    val actionType: String? = null,
    val actionParams: String? = null,
    val desc: String? = null
)
