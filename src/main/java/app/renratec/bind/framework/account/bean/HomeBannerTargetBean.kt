/*
 * Pairs an action type with its data string, both empty by default.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeBannerTargetBean(
    val actionType: String = "",
    val actionData: String = "",
)
