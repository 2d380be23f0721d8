/*
 * Holds the nullable fields of one cloud file record and a helper that decides from two status
 * codes whether streaming can start.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CloudFileBean(
    val id: String?,
    val folder: String?,
    val filename: String?,
    val fsize: Long?,
    val mimeType: String?,
    val putTime: Long?,
    val etag: String?,
    val md5: String?,
    val expired: Boolean?,
    val period: Int?,
    val progress: Long?,
    val coverImg: String?,
    val m3u8: Int?,
    val hls: Int?,
) {

    companion object {
        /**
         * True only for the pair (0, 1): for example (0, 1) gives true, while (1, 1) or (0, 0)
         * give false. It takes non-null Ints, so callers passing the bean's nullable m3u8 and hls
         * must resolve nulls first.
         */
        fun isStreamReady(m3u8Status: Int, hlsStatus: Int): Boolean {
            return m3u8Status == 0 && hlsStatus == 1
        }
    }
}
