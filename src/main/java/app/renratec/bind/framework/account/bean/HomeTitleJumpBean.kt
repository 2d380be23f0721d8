/*
 * A Moshi-bound jump target: action data and type, title, numeric type and description, each with
 * a default.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeTitleJumpBean(
    val actionData : String = "",
    val actionType : String = "",
    val title : String = "",
    val type : Int = -1,
    val desc : String = ""
)
