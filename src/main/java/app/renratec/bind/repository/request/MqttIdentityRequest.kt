/*
 * Moshi-serializable request type with no properties, mapped to an empty JSON object.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MqttIdentityRequest
