package app.bind

/**
 * Explicit width and height. Values are strings.
 */
data class BindSize(
  val width: String,
  val height: String,
) {
  /**
   * Empty companion, so other files can add extension builders to it.
   */
  companion object
}
