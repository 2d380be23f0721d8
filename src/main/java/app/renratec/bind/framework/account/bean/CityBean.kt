/*
 * A city record with an optional id, names and nested sub-cities, parsed from and written to JSON
 * strings through shared helpers.
 */
package app.renratec.bind.framework.account.bean

import json.JsonUtils
import json.MoshiHolder
import json.TypeToken
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass


@JsonClass(generateAdapter = true) //  JsonClass 注解
data class CityBean(
        @Json(name= "name") var name: String?,
        @Json(name="id") val id: Int?,
        @Json(name="en") val en: String?,
        @Json(name="cityList") val cityList: List<CityBean>? = emptyList(),
        @Json(name="len") val len: Int? = 0
) {
    companion object {
        fun fromJson(content: String): CityBean? {
            val moshi = MoshiHolder.moshiBuild
            val type = object : TypeToken<CityBean>() {}.type
            // Parsing errors from Moshi propagate to the caller rather than being turned into
            // null.
            return moshi.adapter<CityBean>(type).fromJson(content)
        }

        /**
         * It is declared inside the companion, so callers need the companion in scope to use it.
         */
        fun CityBean.toJsonString(): String {
            return JsonUtils.toJson(this)
        }
    }

}
