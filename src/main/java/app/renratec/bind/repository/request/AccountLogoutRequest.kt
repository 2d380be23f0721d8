/*
 * A class with no fields; its Moshi adapter reads and writes an empty JSON object.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AccountLogoutRequest
