package app.amap.overlay

/**
 * Lifecycle hooks for a map controller; every hook defaults to a no-op.
 */
interface MapController {
    /**
     * Every hook has an empty default, so implementers override only what they need and callers
     * may invoke any hook unconditionally.
     */
    fun start() {}

    fun stop() {}

    fun release() {}
}
