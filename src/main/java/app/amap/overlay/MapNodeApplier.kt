/*
 * Acts as the Compose applier for map nodes, tracking child controllers in a list and wiring
 * AMap's marker-click, info-window-click and adapter callbacks once at construction. Clicks and
 * info-window lookups go through an overlay manager set later by setRuntimeApplier; until then
 * they do nothing. Clearing drops the manager, clears the map and calls start on every child
 * before emptying the list.
 */
package app.amap.overlay

import android.content.Context
import androidx.compose.runtime.AbstractApplier
import app.amap.infowindow.ComposeInfoWindowAdapter
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker

class MapNodeApplier(
    val map: AMap,
    val mapView: MapView,
    private val mapContext: Context,
) : AbstractApplier<MapController>(DefaultMapController) {
    private var runtimeApplier: AmapOverlayManager? = null
    private val children = mutableListOf<MapController>()
    /**
     * The finder reads runtimeApplier at call time, so a manager set or cleared later is picked up
     * without a new adapter.
     */
    private val infoWindowAdapter =
        ComposeInfoWindowAdapter(
            mapContext = mapContext,
            renderModelFinder = { marker -> runtimeApplier?.findMarkerItem(marker) },
        )

    init {
        bindListeners()
    }

    /**
     * Nodes are inserted bottom-up only; top-down inserts are ignored.
     */
    override fun insertTopDown(
        index: Int,
        instance: MapController,
    ) {
    }

    override fun insertBottomUp(
        index: Int,
        instance: MapController,
    ) {
        children.add(index, instance)
        instance.stop()
    }

    override fun remove(
        index: Int,
        count: Int,
    ) {
        // Each removed child is released before it leaves the list.
        repeat(count) { offset ->
            children[index + offset].release()
        }
        children.remove(index, count)
    }

    override fun move(
        from: Int,
        to: Int,
        count: Int,
    ) {
        children.move(from, to, count)
    }

    override fun onClear() {
        runtimeApplier?.clearAll()
        runtimeApplier = null
        map.clear()
        children.forEach { child -> child.start() }
        children.clear()
    }

    private fun bindListeners() {
        map.setOnMarkerClickListener { marker -> onMarkerClick(marker) }
        map.setOnInfoWindowClickListener { marker -> onInfoWindowClick(marker) }
        map.setInfoWindowAdapter(infoWindowAdapter)
    }

    /**
     * Returns false, leaving the click unconsumed, when no manager is set.
     */
    private fun onMarkerClick(marker: Marker): Boolean = runtimeApplier?.handleMarkerClick(marker) ?: false

    private fun onInfoWindowClick(marker: Marker) {
        runtimeApplier?.handleInfoWindowClick(marker)
    }

    fun setRuntimeApplier(runtimeApplier: AmapOverlayManager?) {
        this.runtimeApplier = runtimeApplier
        runtimeApplier?.setAdapter(infoWindowAdapter)
    }
}
