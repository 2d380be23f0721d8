/*
 * Holds a collage's source message ids, which may be null, its layout type, its canvas size and
 * its list of slots, for Moshi serialization.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoCollageUploadContent(
    val sourceMsgId: String?,
    val originSourceMsgId: String?,
    val layoutType: Int,
    val canvasWidth: Int,
    val canvasHeight: Int,
    val slots: List<PhotoCollageUploadSlotContent>,
)
