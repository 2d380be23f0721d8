package app.bind

/**
 * Per-corner radius. Values are strings.
 */
data class BindRadius(
  val topLeft: String = "0",
  val topRight: String = "0",
  val bottomLeft: String = "0",
  val bottomRight: String = "0",
) {
  /**
   * Per-corner values are equal only via all; otherwise set each corner.
   */
  companion object {
    /** Same radius on all four corners. */
    fun all(v: String) = BindRadius(v, v, v, v)
  }
}
