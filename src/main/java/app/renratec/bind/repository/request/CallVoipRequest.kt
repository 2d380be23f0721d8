/*
 * A class with no fields, whose JSON form is an empty object.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CallVoipRequest
