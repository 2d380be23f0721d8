/*
 * Holds a layout's Int type and primary-position codes, which default to LayoutType.TOP_BOTTOM and
 * PrimaryPosition.SOURCE, along with canvas size, source and captured transforms and an optional
 * picture-in-picture rectangle. Moshi generates its adapter.
 */
package app.renratec.bind.store.state

import enums.LayoutType
import enums.PrimaryPosition

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DuetPhotoLayoutContent(
    val type: Int = LayoutType.TOP_BOTTOM.value,
    val primaryPosition: Int = PrimaryPosition.SOURCE.value,
    val canvasWidth: Int = 0,
    val canvasHeight: Int = 0,
    val sourceTransform: PhotoCollageTransformContent = PhotoCollageTransformContent(),
    val capturedTransform: PhotoCollageTransformContent = PhotoCollageTransformContent(),
    val pictureInPictureRect: PhotoCollageRectContent? = null,
)
