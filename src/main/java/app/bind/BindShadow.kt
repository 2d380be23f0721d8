package app.bind

/**
 * Drop shadow with color, offset and radius, all as strings.
 */
data class BindShadow(
  val color: String,
  val x: String = "0",
  val y: String = "0",
  val radius: String = "0",
)
