/*
 * Wraps content in a tap area. Inside a marker, marked by a non-empty markerIdLocal, the area's
 * root bounds are registered with AmapMarkerTapRegistry under a generated target id and removed on
 * disposal. Outside a marker, the area is a clickable Box with no indication. On both paths the
 * suspend onTap is wrapped by rememberSuspendCallback and runs after VibratorFacade.stopVibrate.
 */
package app.amap.overlay2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import util2.rememberSuspendCallback
import app.facade.VibratorFacade

/**
 * A non-empty value supplied by an enclosing marker switches AmapMarkerTapTarget to registry mode.
 */
val markerIdLocal =
    staticCompositionLocalOf<String> { "" }

@Composable
fun AmapMarkerTapTarget(
    onTap: suspend () -> Unit,
    content: @Composable () -> Unit
) {
    val markerId =
        markerIdLocal.current
    val tapAction = rememberSuspendCallback {
        VibratorFacade.stopVibrate()
        onTap()
    }
    if (markerId != "") {
        RegisteredAmapMarkerTapTarget(markerId, tapAction, content)
    } else {
        // Outside a marker: handle the tap as a plain click
        val interactionSource = remember {
            MutableInteractionSource()
        }
        Box(
            Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = tapAction
            )
        ) { content() }
    }
}

@Composable
private fun RegisteredAmapMarkerTapTarget(
    markerId: String,
    onTap: () -> Unit,
    content: @Composable () -> Unit
) {
    // The registered invoker reads this state, so a new onTap after recomposition takes effect
    // without registering again.
    val currentOnTap = rememberUpdatedState(onTap)
    // Keeps one id per composable instance across recompositions, so each re-registration
    // overwrites the same entry.
    val targetId = remember {
        AmapMarkerTapRegistry.nextTargetId()
    }

    // Keyed on both ids, so a change of marker id disposes the old effect and removes the target
    // from the old marker's map.
    DisposableEffect(markerId, targetId) {
        MarkerTargetDisposable(markerId, targetId)
    }

    // Bounds are sent again on each global layout change and overwrite this target's entry.
    Box(
        modifier = Modifier
            .onGloballyPositioned { coordinates ->
                AmapMarkerTapRegistry.addTarget(
                    markerId = markerId,
                    targetId = targetId,
                    bounds = coordinates.boundsInRoot(),
                    onTap = TapActionInvoker(currentOnTap)
                )
            }
    ) {
        content()
    }
}
