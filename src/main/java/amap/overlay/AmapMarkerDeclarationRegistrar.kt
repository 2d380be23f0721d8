/*
 * Registers a marker model with the AmapOverlayBuilder from OverlayBuilderLocal and puts it again
 * after every successful composition. The marker is removed by id when the composable is disposed
 * or when the builder or id changes. Markers that declare an info window or custom content are
 * registered as a copy that carries the caller's composition context as its parent.
 */
package amap.overlay

import amap.node.AmapMarkerNodeModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCompositionContext
import app.amap.overlay.AmapOverlayBuilder
import app.amap.overlay.OverlayBuilderLocal

@Composable
fun registerAmapMarkerDeclaration(markerModel: AmapMarkerNodeModel) {
    val declaredMarkerModel = rememberDeclaredMarkerNodeModel(markerModel)
    val overlayBuilder = requireOverlayCollector("AmapMarker")

    SideEffect {
        overlayBuilder.putMarker(declaredMarkerModel)
    }

    DisposableEffect(overlayBuilder, declaredMarkerModel.id) {
        onDispose {
            overlayBuilder.removeMarker(declaredMarkerModel.id)
        }
    }
}

@Composable
private fun rememberDeclaredMarkerNodeModel(
    markerModel: AmapMarkerNodeModel,
): AmapMarkerNodeModel {
    // Markers with neither an info-window declaration nor marker content are registered exactly as
    // passed in. Only the others get the parent composition context.
    if (!markerModel.hasInfoWindowDeclaration && markerModel.markerContent == null) {
        return markerModel
    }

    return markerModel.copy(
        parentComposition = rememberCompositionContext(),
    )
}

@Composable
private fun requireOverlayCollector(overlayTag: String): AmapOverlayBuilder {
    return OverlayBuilderLocal.current
        ?: error("%s%s".format(overlayTag, " must be used inside AmapContainer"))
}
