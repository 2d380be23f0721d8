/*
 * Immutable holder for seven upload-token strings, each defaulting to empty, so a bean can be
 * built even when some values are absent.
 */
package app.renratec.bind.framework.oss.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadFileTokenBean(
    val AccessKeySecret: String = "",
    val AccessKeyId: String = "",
    val Expiration: String = "",
    val SecurityToken: String = "",
    val region: String = "",
    val bucket: String = "",
    val dir: String = ""
)
