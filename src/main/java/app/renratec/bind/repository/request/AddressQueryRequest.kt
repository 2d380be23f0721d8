/*
 * Query request with from, longitude and latitude strings plus a foreign flag.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressQueryRequest(
  val from: String,
  val longitude: String,
  val latitude: String,
  val foreign: Boolean,
)
