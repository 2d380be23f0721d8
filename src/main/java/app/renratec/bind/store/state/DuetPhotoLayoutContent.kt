package app.renratec.bind.store.state

import duet.DuetPhotoLayoutType
import duet.DuetPhotoPosition

import com.squareup.moshi.JsonClass

/**
 * Missing keys fall back to these defaults; the two transforms default to fresh instances, while
 * pictureInPictureRect alone may be absent and stays null.
 */
@JsonClass(generateAdapter = true)
data class DuetPhotoLayoutContent(
    val type: Int = DuetPhotoLayoutType.TOP_BOTTOM.value,
    val primaryPosition: Int = DuetPhotoPosition.SOURCE.value,
    val canvasWidth: Int = 0,
    val canvasHeight: Int = 0,
    val sourceTransform: DuetPhotoTransformContent = DuetPhotoTransformContent(),
    val capturedTransform: DuetPhotoTransformContent = DuetPhotoTransformContent(),
    val pictureInPictureRect: DuetPhotoRectContent? = null,
)
