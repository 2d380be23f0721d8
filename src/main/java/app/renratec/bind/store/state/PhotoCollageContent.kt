/*
 * A collage with source message ids, a layout number, a canvas size and slots. Absent values
 * default to layout 1, a 1080 by 2160 canvas and no slots.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoCollageContent(
    val sourceMsgId: String? = null,
    val originSourceMsgId: String? = null,
    val layoutType: Int = 1,
    val canvasWidth: Int = 1080,
    val canvasHeight: Int = 2160,
    val slots: List<PhotoCollageSlotContent> = emptyList()
)
