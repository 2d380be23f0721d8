/*
 * Updater that replaces the controller's callbacks with the new listeners object.
 */
package app.amap.overlay

internal object ClickListenersSetter : (AmapMapController, MapCallbacks) -> Unit {
    override fun invoke(p1: AmapMapController, p2: MapCallbacks) {
        p1.callbacks = p2
    }
}
