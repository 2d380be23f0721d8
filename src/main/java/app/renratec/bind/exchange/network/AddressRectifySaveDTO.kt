/*
 * Data carrier that pairs an original place's coordinates, name and address with a RectifyBean
 * correction, serialized by Moshi.
 */
package app.renratec.bind.exchange.network

import app.renratec.bind.singleton.operation.dialog.RectifyBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AddressRectifySaveDTO(
    val originalLongitude: String,
    val originalLatitude: String,
    val originalName: String,
    val originalAddress: String,
    val rectify: RectifyBean
)
