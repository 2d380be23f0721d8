/*
 * A versioned city list; the list falls back to empty only when its key is absent.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) //  JsonClass 注解
data class CityListBean(
    @Json(name = "version") val version: Int?,
    @Json(name = "list") val list: List<CityBean>? = emptyList()
)
