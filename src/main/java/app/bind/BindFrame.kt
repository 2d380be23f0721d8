/*
 * Holds a rectangle's position and size as Double values, unlike the string-valued bind types.
 */
package app.bind

data class BindFrame(
  val x: Double,
  val y: Double,
  val width: Double,
  val height: Double,
)
