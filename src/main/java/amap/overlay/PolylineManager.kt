/*
 * Keeps native AMap polylines in step with a keyed set of polyline models. syncPolylines is the
 * main entry point. It first removes native lines whose ids are gone. Then, for each model, it
 * creates or updates a line using runtime points or the model's own points. The caller owns two
 * maps that mirror each other, id to native polyline and native polyline to id, and every add,
 * update and removal here writes to both. Style fields are applied only when set, while join, cap
 * and dotted type fall back to defaults.
 */
package amap.overlay

import amap.node.AmapPolylineNodeModel
import androidx.compose.ui.graphics.toArgb
import app.amap.AmapCoordinateCBO
import app.amap.overlay.toLatLng
import app.renratec.bind.app.AppEntry
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import app.bridge2.ColorBridge
import app.map.line.DottedLineType
import app.map.line.LineCapType
import app.map.line.LineJoinType

class PolylineManager {
    /**
     * Points are always replaced, but other fields change only when the model value is non-null,
     * so an unset field keeps the line's previous value.
     */
    fun updatePolyline(polyline: Polyline, model: AmapPolylineNodeModel, points: List<AmapCoordinateCBO>) {
        polyline.points = points.map { it.toLatLng() }
        model.color?.let { polyline.color = ColorBridge.parseColor(it, null).toArgb() }
        model.isDottedLine?.let { polyline.isDottedLine = it }
        model.visible?.let { polyline.isVisible = it }
        model.width?.let { polyline.width = it }
        model.zIndex?.let { polyline.zIndex = it }
        model.useGradient?.let(polyline.options::useGradient)
        applyLineStyle(polyline.options, model)
    }

    /**
     * Join, cap and dotted type always resolve to a value because null maps to a default. The
     * texture is set only when its name matches a drawable resource.
     */
    fun applyLineStyle(options: PolylineOptions, model: AmapPolylineNodeModel) {
        model.lineJoinType.toLineJoinType()?.let { options.lineJoinType(it) }
        model.lineCapType.toLineCapType()?.let { options.lineCapType(it) }
        model.dottedLineType.toDottedLineValue()?.let(options::setDottedLineType)
        model.textureAssetName.loadTexture()?.let(options::setCustomTexture)
    }

    fun syncPolylines(
        map: AMap,
        polylineMap: MutableMap<String, Polyline>,
        polylineIdByNativePolyline: MutableMap<Polyline, String>,
        polylineModels: LinkedHashMap<String, AmapPolylineNodeModel>,
        resolveRuntimePolylinePoints: (String) -> List<AmapCoordinateCBO>?,
    ) {
        val validIds = polylineModels.keys
        // filterNot builds a separate list first, so removing entries from polylineMap inside
        // forEach does not disturb the iteration.
        polylineMap.keys.filterNot(validIds::contains).forEach { loseId ->
            removePolyline(loseId, polylineMap, polylineIdByNativePolyline)
        }
        polylineModels.forEach { (polylineId, polylineModel) ->
            val runtimePath = resolveRuntimePolylinePoints(polylineId) ?: polylineModel.points
            // An empty path removes any existing line and skips creation, so an id can remain in
            // polylineModels with no native line.
            if (runtimePath.isEmpty()) {
                removePolyline(polylineId, polylineMap, polylineIdByNativePolyline)
                return@forEach
            }

            val existingPolyline = polylineMap[polylineId]
            if (existingPolyline == null) {
                val createdPolyline = map.addPolyline(createPolylineOptions(polylineModel, runtimePath))
                polylineMap[polylineId] = createdPolyline
                polylineIdByNativePolyline[createdPolyline] = polylineId
            } else {
                updatePolyline(existingPolyline, polylineModel, runtimePath)
                // Re-setting the reverse entry keeps both maps pointing at each other for this id.
                polylineIdByNativePolyline[existingPolyline] = polylineId
            }
        }
    }

    /**
     * The color string is parsed through ColorBridge and then converted to an ARGB int. Unlike
     * updatePolyline, this also applies colorValues.
     */
    fun createPolylineOptions(
        model: AmapPolylineNodeModel,
        points: List<AmapCoordinateCBO>,
    ): PolylineOptions {
        return PolylineOptions().apply {
            addAll(points.map { it.toLatLng() })
            model.color?.let { color(ColorBridge.parseColor(it, null).toArgb()) }
            model.colorValues?.let(::colorValues)
            model.isDottedLine?.let(::setDottedLine)
            model.useGradient?.let(::useGradient)
            model.visible?.let(::visible)
            model.width?.let(::width)
            model.zIndex?.let(::zIndex)
            applyLineStyle(this, model)
        }
    }

    /**
     * Keys are copied to a list because removePolyline mutates polylineMap during the loop. The
     * final clear() calls also drop any reverse entries that have no forward id.
     */
    fun clearPolylines(polylineMap: MutableMap<String, Polyline>, polylineIdByNativePolyline: MutableMap<Polyline, String>,) {
        polylineMap.keys.toList().forEach { polylineId ->
            removePolyline(polylineId, polylineMap, polylineIdByNativePolyline)
        }
        polylineMap.clear()
        polylineIdByNativePolyline.clear()
    }

    private fun removePolyline(
        polylineId: String,
        polylineMap: MutableMap<String, Polyline>,
        polylineIdByNativePolyline: MutableMap<Polyline, String>,
    ) {
        // An unknown id returns early, so removing the same id twice does nothing the second time.
        val polyline = polylineMap.remove(polylineId) ?: return
        polylineIdByNativePolyline.remove(polyline)
        polyline.remove()
    }

    private fun String?.loadTexture(): BitmapDescriptor? {
        // Only the part before the last dot is used as the resource name, so "arrow.png" becomes
        // "arrow", and a name with no dot is used whole.
        val assetName = this?.substringBeforeLast(".") ?: return null
        val resId = AppEntry.getInstance().resources.getIdentifier(
            assetName,
            "drawable",
            AppEntry.getInstance().packageName
        )
        // getIdentifier returns 0 when no drawable has that name, and then no texture is applied.
        return if (resId != 0) BitmapDescriptorFactory.fromResource(resId) else null
    }

    /**
     * Null and ROUND both map to 1 and SQUARE maps to 0, so this never actually returns null.
     */
    private fun DottedLineType?.toDottedLineValue(): Int? {
        return when (this) {
            null -> 1
            DottedLineType.SQUARE -> 0
            DottedLineType.ROUND -> 1
        }
    }

    /**
     * A null cap type falls back to defaultLineCap, which is round.
     */
    private fun LineCapType?.toLineCapType(): PolylineOptions.LineCapType? {
        return when (this) {
            null -> defaultLineCap
            LineCapType.BUTT -> PolylineOptions.LineCapType.LineCapButt
            LineCapType.ROUND -> PolylineOptions.LineCapType.LineCapRound
        }
    }

    /**
     * A null join type falls back to defaultLineJoin, which is bevel, so the join default differs
     * from the round cap default.
     */
    private fun LineJoinType?.toLineJoinType(): PolylineOptions.LineJoinType? {
        return when (this) {
            null -> defaultLineJoin
            LineJoinType.BEVEL -> PolylineOptions.LineJoinType.LineJoinBevel
            LineJoinType.ROUND -> PolylineOptions.LineJoinType.LineJoinRound
        }
    }
}
