/*
 * Mutable request body with three optional strings, each defaulting to null.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerQueryRequest(
  var zone: String? = null,
  var phone: String? = null,
  var bindCode: String? = null,
)
