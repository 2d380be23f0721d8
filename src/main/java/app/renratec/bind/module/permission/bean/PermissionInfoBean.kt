/*
 * One permission entry: name, desc and guideType default to empty; url is nullable and has no
 * default.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermissionInfoBean(
    val name: String = "",
    val desc: String = "",
    val guideType: String = "",
    val url: String?
)
