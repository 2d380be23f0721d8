/*
 * Generic response envelope: code defaults to -1 and msg to a localized request-failure text.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass
import app.facade.DeviceInfoFacade

@JsonClass(generateAdapter = true)
data class BaseResponse<T>(
    val code: Int = -1,
    val msg: String = DeviceInfoFacade.localize("global_toast_requestFailed"),
    val data: T? = null
)
