package app.amap.overlay

/**
 * [MapController] that keeps the default no-op hooks.
 */
object DefaultMapController : MapController {
    /**
     * A shared singleton, so it must hold no per-map state; every hook returns immediately.
     */
    override fun start() {
        // No lifecycle work required.
    }

    override fun stop() {
        // Nothing to tear down.
    }

    override fun release() {
        // No resources owned by this controller.
    }
}
