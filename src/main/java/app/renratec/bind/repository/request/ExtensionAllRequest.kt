/*
 * Defines a request type with no properties, whose JSON form is the empty object {}.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ExtensionAllRequest
