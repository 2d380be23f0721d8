/*
 * Save request pairing original longitude, latitude, name and address with a rectify value of type
 * AddressQueryResponse.
 */
package app.renratec.bind.repository.request

import app.renratec.bind.repository.response.AddressQueryResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressRectifySaveRequest(
  val originalLongitude: String,
  val originalLatitude: String,
  val originalName: String,
  val originalAddress: String,
  val rectify: AddressQueryResponse,
)
