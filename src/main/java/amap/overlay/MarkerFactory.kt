/*
 * Turns marker input data into a marker node model and turns marker settings into AMap
 * MarkerOptions. toMarkerModel fills every missing optional field with a default and gets the
 * anchor from resolveAnchor. resolveAnchor in turn uses encodeAnchor to turn design-size offsets
 * into fractions of the icon size. Info-window data is kept only when the caller declares an info
 * window. createMarkerOptions hands its arguments to buildMarkerOptions, which copies them onto a
 * new MarkerOptions.
 */
package amap.overlay

import amap.node.AmapMarkerNodeModel
import androidx.compose.ui.geometry.Offset
import app.amap.AmapCoordinateCBO
import app.amap.AmapInfoWindowOffsetCBO
import app.amap.AmapMarkerAnchorSpecCBO
import app.amap.overlay.toLatLng
import app.map.amap.AmapMarkerIBO
import com.amap.api.maps.model.MarkerOptions

/**
 * The anchor passes through unchanged, so it should already be a 0..1 fraction of the icon size,
 * as resolveAnchor produces.
 */
fun createMarkerOptions(
    anchor: Offset,
    rotation: Float,
    position: AmapCoordinateCBO,
    snippet: String?,
    title: String?,
    visible: Boolean,
    zIndex: Float,
    infoWindowOffset: AmapInfoWindowOffsetCBO,
): MarkerOptions {
    return buildMarkerOptions(
        anchor = anchor,
        rotation = rotation,
        position = position,
        snippet = snippet,
        title = title,
        visible = visible,
        zIndex = zIndex,
        infoWindowOffset = infoWindowOffset,
    )
}

/**
 * Missing fields fall back to fixed defaults: clickable and visible are true, rotation and zIndex
 * are 0, and loop is false. If hasInfoWindowDeclaration is false, title, snippet, info-window
 * content and its inputs become null, and the offset is the default. parentComposition always
 * starts as null.
 */
fun toMarkerModel(param: AmapMarkerIBO, hasInfoWindowDeclaration: Boolean,): AmapMarkerNodeModel {
    return AmapMarkerNodeModel(
        id = param.id.orEmpty(),
        hasInfoWindowDeclaration = hasInfoWindowDeclaration,
        coordinate = param.coordinate ?: AmapCoordinateCBO(),
        anchor = resolveAnchor(param.anchorSpec),
        isClickable = param.isClickable ?: true,
        markerContent = param.special?.content,
        markerContentInputSignature = param.special?.content?.inputs,
        rotation = param.rotation ?: 0f,
        title = if (hasInfoWindowDeclaration) param.title else null,
        snippet = if (hasInfoWindowDeclaration) param.snippet else null,
        infoWindowContentInputs = if (hasInfoWindowDeclaration) param.special?.infoWindowContent?.inputs else null,
        visible = param.visible ?: true,
        zIndex = param.zIndex ?: 0f,
        infoWindowOffset = if (hasInfoWindowDeclaration) (param.special?.infoWindowOffset ?: AmapInfoWindowOffsetCBO()) else AmapInfoWindowOffsetCBO(),
        markerAnimation = param.markerAnimation,
        markerAnimationTrigger = param.markerAnimationTrigger,
        isMarkerAnimationLoop = param.isMarkerAnimationLoop ?: false,
        parentComposition = null,
        infoWindowContent = if (hasInfoWindowDeclaration) param.special?.infoWindowContent?.content else null,
    )
}

/**
 * Example: with design size 40x60, no offsetX and offsetY -10, rawX is 20, giving 0.5, and rawY is
 * 60-10=50, giving about 0.833. With no offsets at all the result is (0.5, 1).
 */
private fun encodeAnchor(anchorSpec: AmapMarkerAnchorSpecCBO): Offset {
    // A missing size or a size below 1 becomes 1, so the divisions below never divide by zero or
    // by a negative value.
    val width = (anchorSpec.designWidth ?: 1f).coerceAtLeast(1f)
    val height = (anchorSpec.designHeight ?: 1f).coerceAtLeast(1f)
    val rawX = anchorSpec.offsetX ?: (width * 0.5f)
    // A negative vertical offset is measured from the bottom edge.
    val rawY = anchorSpec.offsetY?.let { value ->
        if (value >= 0f) value else height + value
    } ?: (height * 1f)
    // Out-of-range offsets are clamped; for example, offsetX 50 on width 40 gives 1.25, which
    // becomes 1.
    return Offset(
        (rawX / width).coerceIn(0f, 1f),
        (rawY / height).coerceIn(0f, 1f),
    )
}

private fun buildMarkerOptions(
    anchor: Offset,
    rotation: Float,
    position: AmapCoordinateCBO,
    snippet: String?,
    title: String?,
    visible: Boolean,
    zIndex: Float,
    infoWindowOffset: AmapInfoWindowOffsetCBO,
): MarkerOptions {
    return MarkerOptions().apply {
        // The coordinate type is converted to LatLng here.
        position(position.toLatLng())
        anchor(anchor.x, anchor.y)
        rotateAngle(rotation)
        snippet(snippet)
        title(title)
        visible(visible)
        zIndex(zIndex)
        setInfoWindowOffset(infoWindowOffset.x, infoWindowOffset.y)
    }
}

/**
 * A null spec gives the same anchor that encodeAnchor returns for a spec with no offsets: centered
 * horizontally, at the bottom edge.
 */
private fun resolveAnchor(anchorSpec: AmapMarkerAnchorSpecCBO?): Offset {
    return if (anchorSpec == null) {
        Offset(0.5f, 1f)
    } else {
        encodeAnchor(anchorSpec)
    }
}
