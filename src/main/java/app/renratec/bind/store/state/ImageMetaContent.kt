/*
 * An image's metadata: device, capture time and offset as text, coordinates with their type, a
 * camera flag and an address. Every field is nullable and defaults to null.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true pairs this class with ImageMetaContentJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ImageMetaContent(
    val deviceMake: String? = null,
    val deviceModel: String? = null,
    val captureTimeText: String? = null,
    val timezoneOffsetText: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val coordinateType: String? = null,
    val isCameraCapture: Boolean? = null,
    val address: String? = null
)
