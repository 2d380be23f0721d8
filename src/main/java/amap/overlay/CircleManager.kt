/*
 * Keeps AMap circle overlays in step with a list of circle models, keyed by model id in a map that
 * the caller owns and passes in on every call. syncCircles asks planChanges to split the ids into
 * removed, updated and created groups. It then removes stale circles, copies model fields onto
 * existing circles through applyModelToCircle, and adds new circles built by toCircleOptions. The
 * update and create paths apply the same field rules, so a circle looks alike whichever path
 * produced it. removeAllCircles removes every circle in that map and empties it.
 */
package amap.overlay

import app.amap.overlay.toLatLng
import amap.node.AmapCircleCBO
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import app.bridge2.ColorBridge
import app.amap.style.DottedShape
import androidx.compose.ui.graphics.toArgb

internal object CircleManager {
    /**
     * Center and radius are always written. Each nullable field is written only when the model
     * sets it, so a field cleared to null in the model keeps its previous value on the circle.
     */
    fun applyModelToCircle(circle: Circle, circleModel: AmapCircleCBO) {
        circle.center = circleModel.center.toLatLng()
        circle.radius = circleModel.radius
        // Color strings are parsed by ColorBridge and turned into ARGB ints, the form the circle
        // setters take.
        circleModel.fillColor?.let {
            circle.fillColor = ColorBridge.parseColor(it, null).toArgb()
        }
        circleModel.strokeColor?.let {
            circle.strokeColor = ColorBridge.parseColor(it, null).toArgb()
        }
        if (circleModel.strokeDottedLineType != null) {
            circle.strokeDottedLineType = getStrokeDottedLineType(circleModel)
        }
        circleModel.strokeWidth?.let {
            circle.strokeWidth = it
        }
        circleModel.visible?.let {
            circle.isVisible = it
        }
        circleModel.zIndex?.let {
            circle.zIndex = it
        }
    }

    fun syncCircles(
        map: AMap,
        circleMap: MutableMap<String, Circle>,
        circleModels: List<AmapCircleCBO>,
        deferredCircleIdSet: Set<String>
    ) {
        val plan = planChanges(
            existingCircleIdSet = circleMap.keys,
            circleModels = circleModels
        )

        plan.removedCircleIdList.forEach { circleId ->
            val circle = circleMap.remove(circleId) ?: return@forEach
            circle.remove()
        }

        plan.updatedCircleModelList.forEach { circleModel ->
            if (circleModel.id in deferredCircleIdSet) {
                return@forEach
            }
            val circle = circleMap[circleModel.id] ?: return@forEach
            applyModelToCircle(circle, circleModel)
        }

        plan.createdCircleModelList.forEach { circleModel ->
            val circle = map.addCircle(toCircleOptions(circleModel))
                ?: error("Error adding circle")
            circleMap[circleModel.id] = circle
        }
    }

    /**
     * Example: existing {a, b} and models [b, c] give removed [a], updated [b] and created [c]. A
     * duplicate id in the models shows up twice in its list; on the create path that adds two
     * circles and circleMap keeps the second.
     */
    fun planChanges(
        existingCircleIdSet: Set<String>,
        circleModels: List<AmapCircleCBO>
    ): CircleApplyPlan {
        val nextCircleIdSet = circleModels.map { it.id }.toSet()
        return CircleApplyPlan(
            removedCircleIdList = existingCircleIdSet.filterNot { it in nextCircleIdSet },
            updatedCircleModelList = circleModels.filter { it.id in existingCircleIdSet },
            createdCircleModelList = circleModels.filterNot { it.id in existingCircleIdSet },
        )
    }

    fun toCircleOptions(circleModel: AmapCircleCBO): CircleOptions {
        return CircleOptions().apply {
            center(circleModel.center.toLatLng())
            radius(circleModel.radius)
            circleModel.fillColor?.let {
                fillColor(ColorBridge.parseColor(it, null).toArgb())
            }
            circleModel.strokeColor?.let {
                strokeColor(ColorBridge.parseColor(it, null).toArgb())
            }
            if (circleModel.strokeDottedLineType != null) {
                setStrokeDottedLineType(getStrokeDottedLineType(circleModel))
            }
            circleModel.strokeWidth?.let {
                strokeWidth(it)
            }
            circleModel.visible?.let {
                visible(it)
            }
            circleModel.zIndex?.let {
                zIndex(it)
            }
        }
    }

    fun removeAllCircles(circleMap: MutableMap<String, Circle>) {
        circleMap.values.forEach(Circle::remove)
        circleMap.clear()
    }

    /**
     * SQUARE gives 0, CIRCLE gives 1 and any other value gives -1; both callers call this only
     * when the type is non-null.
     */
    fun getStrokeDottedLineType(circleModel: AmapCircleCBO): Int {
        return when (circleModel.strokeDottedLineType) {
            DottedShape.SQUARE -> 0
            DottedShape.CIRCLE -> 1
            else -> -1
        }
    }

    data class CircleApplyPlan(
        val removedCircleIdList: List<String>,
        val updatedCircleModelList: List<AmapCircleCBO>,
        val createdCircleModelList: List<AmapCircleCBO>,
    )
}
