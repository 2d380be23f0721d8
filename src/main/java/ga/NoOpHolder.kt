package ga

/**
 * setEnabled ignores its argument, so callers can toggle it freely without any effect.
 */
object NoOpHolder {

    // Intentionally does nothing.
    fun setEnabled(enabled: Boolean) {}
}
