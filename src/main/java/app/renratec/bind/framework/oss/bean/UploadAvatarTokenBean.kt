/*
 * Holds the six string fields of an upload token response, each defaulting to an empty string when
 * the JSON lacks it.
 */
package app.renratec.bind.framework.oss.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadAvatarTokenBean constructor(
    val AccessKeySecret: String = "",
    val AccessKeyId: String = "",
    val Expiration: String = "",
    val SecurityToken: String = "",
    val region: String = "",
    val bucket: String = ""
)
