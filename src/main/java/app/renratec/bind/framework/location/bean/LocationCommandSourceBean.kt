/*
 * Location-source command; source defaults to amap, mode defaults to null, and result is required.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class LocationCommandSourceBean(
    val source: String = "amap",
    val mode: Int? = null,
    result: Boolean
) : SwitchCommandBean(result)
