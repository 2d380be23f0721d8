/*
 * Token, expiry and storage settings, all nullable so that missing JSON keys decode to null.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenBean(
    val token: String?,
    val expireTs: Long?,
    val key: String?,
    val bucket: String?,
    val domain: String?,
    val protocol: String?,
)
