/*
 * Push message model: the strings default to empty, and the nested body and extra default to null.
 */
package app.renratec.bind.framework.push.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UmengCustomMessageBean(
    val display_type: String = "",
    val body: UmengCustomMessageBodyBean? = null,
    val msg_id: String = "",
    val extra: UmengCustomMessageExtraBean? = null
) {
    companion object
}
