/*
 * Exposes one entry point that forwards the enabled flag to NoOpHolder.
 */
package app.settings

import ga.NoOpHolder

object SettingsFacade {

    private val delegate = NoOpHolder

    fun setEnabled(enabled: Boolean) {
        delegate.setEnabled(enabled)
    }
}
