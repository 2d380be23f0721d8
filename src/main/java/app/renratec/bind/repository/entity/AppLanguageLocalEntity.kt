package app.renratec.bind.repository.entity

import moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppLanguageLocalEntity(
  val language: String? = null
)
