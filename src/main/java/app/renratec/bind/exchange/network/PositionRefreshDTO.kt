/*
 * Holds a single required, mutable flag, forSelf, serialized through Moshi.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionRefreshDTO(
  var forSelf: Boolean
)
