package app.bind

/** Per-axis scale. Values are strings. */
data class BindScale(
  val x: String = "1",
  val y: String = "1",
)
