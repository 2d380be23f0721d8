/*
 * Holds one function with an empty body.
 */
package app.placeholder

object PlaceholderHolder {
    fun doNothing() {
    }
}
