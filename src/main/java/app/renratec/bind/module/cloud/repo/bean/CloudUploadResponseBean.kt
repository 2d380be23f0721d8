/*
 * Wraps an upload reply as a code, a message and an optional file record.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CloudUploadResponseBean(
    val code: Int?,
    val msg: String?,
    val data: CloudFileBean?
)
