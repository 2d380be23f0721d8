package app.bridge2

import util.ResourceLookup

/**
 * Resource ids are resolved by name through ResourceLookup.
 */
object ResourceBridge {
    private val delegate: ResourceLookup = ResourceLookup

    fun getResourceId(name: String): Int = delegate.getDrawableId(name)
}
