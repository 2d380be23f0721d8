/*
 * Two flags; safety defaults to false when the argument is omitted.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetAllRequest(
  val forSelf: Boolean,
  val safety: Boolean = false,
)
