/*
 * Pairs a rom name, empty by default, with a permission guide config.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SystemPermissionDefaultBean(
    val rom:String = "",
    val config: SystemPermissionGuide = SystemPermissionGuide()
)
