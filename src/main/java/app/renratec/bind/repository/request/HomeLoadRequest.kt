/*
 * A property-less type that its adapter turns into an empty JSON object.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HomeLoadRequest
