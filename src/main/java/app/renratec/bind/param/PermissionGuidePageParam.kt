/*
 * Page parameter whose guideType and onlyLocation fields both have defaults, so JSON may omit
 * either.
 */
package app.renratec.bind.param

import enums.PermissionGuideType
import com.squareup.moshi.JsonClass
import params.PageParam

@JsonClass(generateAdapter = true)
data class PermissionGuidePageParam(
    val guideType: PermissionGuideType = PermissionGuideType.LOCATION,
    val onlyLocation: Boolean = false
) : PageParam
