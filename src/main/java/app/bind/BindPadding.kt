package app.bind

/**
 * Padding on each edge. Values are strings.
 */
data class BindPadding(
  val top: String = "0",
  val right: String = "0",
  val bottom: String = "0",
  val left: String = "0",
) {
  /**
   * Shortcut builders; each returns a new padding and unset edges stay "0".
   */
  companion object {
    /** All edges equal. */
    fun all(v: String) = BindPadding(v, v, v, v)

    /** Vertical (top, bottom) and horizontal (left, right) axes. */
    fun symmetric(vertical: String, horizontal: String) =
      BindPadding(vertical, horizontal, vertical, horizontal)

    /**
     * Left and right get v; top and bottom keep the "0" default.
     */
    fun horizontal(v: String) = BindPadding(right = v, left = v)

    fun vertical(v: String) = BindPadding(top = v, bottom = v)
  }
}
