/*
 * Holds an immutable snapshot of one map marker's settings: position, anchor, rotation,
 * visibility, title text, info-window content and animation, plus the parent composition context.
 */
package amap.node

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.geometry.Offset
import app.amap.AmapCoordinateCBO
import app.amap.AmapInfoWindowOffsetCBO
import app.amap.AmapMarkerContentCBO
import app.amap.MarkerAnimation

/**
 * Because this is a data class, equality compares every field, so a new lambda instance for
 * infoWindowContent or a changed element in either input list makes two snapshots unequal.
 */
data class AmapMarkerNodeModel(
    val id: String,
    val hasInfoWindowDeclaration: Boolean,
    val coordinate: AmapCoordinateCBO,
    val anchor: Offset,
    val isClickable: Boolean,
    val markerContent: AmapMarkerContentCBO?,
    val markerContentInputSignature: List<Any?>?,
    val rotation: Float,
    val title: String?,
    val snippet: String?,
    val infoWindowContentInputs: List<Any?>?,
    val visible: Boolean,
    val zIndex: Float,
    val infoWindowOffset: AmapInfoWindowOffsetCBO,
    val markerAnimation: MarkerAnimation?,
    val markerAnimationTrigger: Int?,
    val isMarkerAnimationLoop: Boolean,
    val parentComposition: CompositionContext?,
    val infoWindowContent: (@Composable (()->Unit))?,
)
