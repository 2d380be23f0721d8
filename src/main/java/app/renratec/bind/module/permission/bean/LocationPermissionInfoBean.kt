package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonClass

/**
 * 定位权限和健身活动权限的单个数据
 */
@JsonClass(generateAdapter = true)
data class LocationPermissionInfoBean(
    val name: String = "",
    val guideType: String = "",
    val url: String?
)
