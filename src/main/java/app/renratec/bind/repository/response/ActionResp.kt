/*
 * JSON response of three optional strings, each null when its key is absent.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActionResp(
    val actionType: String? = null,
    val actionData: String? = null,
    val actionParams: String? = null
)
