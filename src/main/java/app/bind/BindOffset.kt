package app.bind

/** Offset on each axis. Values are strings. */
data class BindOffset(
  val x: String = "0",
  val y: String = "0",
)
