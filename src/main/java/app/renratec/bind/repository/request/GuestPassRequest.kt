/*
 * A type with no properties, which its adapter maps to an empty JSON object.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GuestPassRequest
