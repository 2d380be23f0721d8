package app.renratec.bind.repository.response

import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import com.squareup.moshi.JsonClass

/**
 * description :  安全手表响应
 */
@JsonClass(generateAdapter = true)
data class SafeWatchResponse(
    val settings: UserSafeWatchSettingsEntity? = null,
    val desktopWidgetUrl : String? = null,
    val appleWatchUrl : String? = null,
    val sideButtonUrl : String? = null,
    val list: List<AddressTagSaveResponse>? = null
)
