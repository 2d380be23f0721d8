/*
 * Holds one shared false BooleanValue so callers reuse a single instance.
 */
package app.text

object FalseStateHolder {
    val falseState = BooleanValue(false)
}
