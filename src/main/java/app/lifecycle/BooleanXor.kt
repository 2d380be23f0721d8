/*
 * Returns true exactly when the two booleans differ, via xor.
 */
package app.lifecycle

object BooleanXor : (Boolean, Boolean) -> Boolean {

    override fun invoke(old: Boolean, new: Boolean): Boolean {
        return old xor new
    }
}
