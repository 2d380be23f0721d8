/*
 * Request body with no properties, which Moshi serializes as an empty object.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PromoSlotAllRequest
