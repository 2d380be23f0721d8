/*
 * Updater that calls setIsSelected on the controller each time it runs, whatever the Int value is.
 */
package app.amap.overlay

internal object MapStateResetter : (AmapMapController, Int) -> Unit {
    override fun invoke(p1: AmapMapController, p2: Int) {
        p1.setIsSelected()
    }
}
