/*
 * Moshi model pairing a content object with an optional toast string, plus a helper that parses it
 * from a JSON string.
 */
package app.renratec.config.online.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import json.JsonUtils

@JsonClass(generateAdapter = true)
data class CopyTextDownloadImageBean(
    @Json(name = "content") val content: CopyTextDownloadImageContentBean?,
    @Json(name = "toast") val toast: String?,
) {
    companion object {
        /**
         * Null or blank input returns null without calling the adapter.
         */
        fun fromJson(data: String?): CopyTextDownloadImageBean? =
            if (data.isNullOrBlank()) {
                null
            } else {
                JsonUtils.adapter(CopyTextDownloadImageBean::class).fromJson(data)
            }
    }
}
