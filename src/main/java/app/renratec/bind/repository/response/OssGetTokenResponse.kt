/*
 * Holds the access-key fields, token, region, bucket, directory and endpoint as non-null Strings,
 * each with a default.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OssGetTokenResponse(
    val AccessKeySecret: String = "",
    val AccessKeyId: String = "",
    val Expiration: String = "",
    val SecurityToken: String = "",
    val region: String = "",
    val bucket: String = "",
    val dir: String = "",
    val endpoint: String = "",
)
