/*
 * Pairs a list of per-rom permission groups with a required version number.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LocationPermissionListBean(
    val romList: List<LocationPermissionBean> = ArrayList(),
    val version: Int
)
