/*
 * Moshi-mapped upload credentials and target settings; JSON keys match the property names exactly,
 * and every field defaults to empty.
 */
package app.renratec.bind.exchange.oss.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadFileTokenBean(
        val AccessKeySecret: String = "",
        val AccessKeyId: String = "",
        val Expiration: String = "",
        val SecurityToken: String = "",
        val region: String = "",
        val bucket: String = "",
        val dir: String = "",
        val endpoint: String = ""
)
