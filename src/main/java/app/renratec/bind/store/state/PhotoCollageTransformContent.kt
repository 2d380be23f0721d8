package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

/**
 * 图片变换内容
 */
@JsonClass(generateAdapter = true)
data class PhotoCollageTransformContent(
    val scale: Double = 1.0,
    val offsetX: Double = 0.0,
    val offsetY: Double = 0.0,
    val rotation: Double = 0.0,
)
