/*
 * Local auth record with mutable signKey, token and migrated fields, all nullable and defaulting
 * to null.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthLocalEntity(
  var signKey: String? = null,
  var token: String? = null,
  var migrated: Boolean? = null,
)
