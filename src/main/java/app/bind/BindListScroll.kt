package app.bind

/** Request to scroll a list to a row index. */
data class BindListScroll(
  val index: Int,
  val requestVersion: Int = 0,
  val animated: Boolean = true,
  val target: ScrollTarget = ScrollTarget.Index,
)
