/*
 * Local app language record with a single nullable language string.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppLanguageLocalEntity(
  val language: String? = null
)
