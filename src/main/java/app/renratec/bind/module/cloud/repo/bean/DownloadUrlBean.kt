/*
 * Download link with its expiry timestamp; Moshi generates the JSON adapter for it.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadUrlBean(
    val expireTs: Long?,
    val url: String?,
)
