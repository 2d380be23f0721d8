package app.bind

/** Translate offset. Values are strings. */
data class BindTranslate(
  val x: String = "0",
  val y: String = "0",
)
