/*
 * Tracks tappable rectangles and the current touch for each marker id, so that a tap on a marker
 * reaches the region under the finger. Composables add targets when they are laid out and remove
 * them when they are disposed. onTouchEvent records the down, move, up and cancel actions.
 * dispatchTap then checks the recorded release point against that marker's targets in insertion
 * order. Until an up arrives, the release point still holds the down point, so dispatchTap only
 * sees the real release after ACTION_UP has been delivered.
 */
package app.amap.overlay2

import android.view.MotionEvent
import androidx.compose.ui.geometry.Rect
import kotlin.math.abs

object AmapMarkerTapRegistry {
    /**
     * A rectangle and the action it triggers. AmapMarkerTapTarget supplies bounds from
     * boundsInRoot.
     */
    class TapTarget(
        val bounds: Rect,
        val onTap: () -> Unit
    )
    /**
     * The gesture record for one marker. The up point starts equal to the down point. The two
     * flags make dispatchTap reject drags and fire at most once per touch.
     */
    class TouchState(
        val downX: Float,
        val downY: Float,
        var upX: Float,
        var upY: Float,
        var movedPastSlop: Boolean,
        var hasDispatchedTapTarget: Boolean
    )

    /**
     * The outer key is the marker id and the inner key is the target id. Re-adding an existing
     * target id replaces its value without changing its insertion position, and that position
     * decides which overlapping target wins.
     */
    private val targetsByMarker =
        linkedMapOf<String, LinkedHashMap<String, TapTarget>>()
    private val touchStatesByMarker =
        linkedMapOf<String, TouchState>()
    /**
     * Increases by one on each nextTargetId call, which gives the ids AmapMarkerTapTarget0,
     * AmapMarkerTapTarget1 and so on.
     */
    private var tapTargetCounter =
        0

    fun nextTargetId(): String {
        val id =
            "AmapMarkerTapTarget$tapTargetCounter"
        tapTargetCounter += 1
        return id
    }

    fun addTarget(
        markerId: String,
        targetId: String,
        bounds: Rect,
        onTap: () -> Unit
    ) {
        targetsByMarker
            .getOrPut(markerId) { linkedMapOf() }
            .put(
                targetId,
                TapTarget(bounds, onTap)
            )
    }

    fun removeTarget(
        markerId: String,
        targetId: String
    ) {
        val targets =
            targetsByMarker[markerId]
                ?: return
        targets.remove(targetId)
        // Drops the inner map once its last target is gone, so targetsByMarker never keeps an
        // empty entry. An unknown marker id is ignored.
        if (targets.isEmpty()) {
            targetsByMarker.remove(markerId)
        }
    }

    fun clearMarker(markerId: String) {
        // An empty id is the markerIdLocal default, which means there is no marker, so nothing is
        // cleared for it.
        if (markerId == "") return
        targetsByMarker.remove(markerId)
        touchStatesByMarker.remove(markerId)
    }

    fun onTouchEvent(
        markerId: String,
        event: MotionEvent,
        touchSlop: Float
    ) {
        val x =
            event.x
        val y =
            event.y
        // Any other action, such as a second finger going down, has no effect.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Each down starts a fresh record and resets both flags from the previous touch.
                touchStatesByMarker[markerId] =
                    TouchState(x, y, x, y, false, false)
            }

            MotionEvent.ACTION_MOVE -> {
                val touchState =
                    touchStatesByMarker[markerId]
                        ?: return
                // Once set, the flag stays set for the rest of the touch. Each axis is checked
                // separately, so with a slop of 8 a move of 6 by 6 still counts as a tap.
                if (!touchState.movedPastSlop) {
                    val dx =
                        abs(x - touchState.downX)
                    val dy =
                        abs(y - touchState.downY)
                    if (
                        dx > touchSlop
                        || dy > touchSlop
                    ) {
                        touchState.movedPastSlop = true
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                val touchState =
                    touchStatesByMarker[markerId]
                        ?: return
                // This only stores the release point. Nothing fires until dispatchTap is called.
                touchState.upX = x
                touchState.upY = y
            }

            MotionEvent.ACTION_CANCEL -> {
                // Forgets the touch, so dispatchTap returns false for this marker until the next
                // down.
                touchStatesByMarker.remove(markerId)
            }
        }
    }

    // Invokes the first target whose bounds contain the release point of the last touch
    fun dispatchTap(markerId: String): Boolean {
        val touchState =
            touchStatesByMarker[markerId]
                ?: return false
        // A repeated call for the same touch reports true without firing again.
        if (touchState.hasDispatchedTapTarget) return true
        if (touchState.movedPastSlop) return false
        // any stops at the first hit, so when bounds overlap only the earliest-added target fires.
        // Points on the edges count as inside. A marker with no targets yields false.
        return targetsByMarker[markerId]
            ?.values
            ?.any { target ->
                val hit =
                    touchState.upX >= target.bounds.left
                        && touchState.upX <= target.bounds.right
                        && touchState.upY >= target.bounds.top
                        && touchState.upY <= target.bounds.bottom
                if (hit) {
                    // The flag is set before onTap runs, so a dispatchTap made from inside the
                    // action returns true instead of firing twice.
                    touchState.hasDispatchedTapTarget = true
                    target.onTap()
                }
                hit
            }
            ?: false
    }
}
