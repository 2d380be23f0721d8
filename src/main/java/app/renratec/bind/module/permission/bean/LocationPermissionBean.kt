/*
 * Groups a rom string with two lists of permission entries; each property defaults to empty.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LocationPermissionBean(
    val rom: String = "",
    val locationList: List<LocationPermissionInfoBean> = ArrayList(),
    val activityRecognitionList: List<LocationPermissionInfoBean> = ArrayList()
)
