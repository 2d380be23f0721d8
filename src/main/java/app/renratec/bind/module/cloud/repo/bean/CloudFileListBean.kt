/*
 * Models one page of a cloud file listing, with paging counters and the page's file records.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CloudFileListBean(
    val total: Int?,
    val pageSize: Int?,
    val pageNum: Int?,
    val nextPage: Boolean?,
    val files: List<CloudFileBean>?
)
