/*
 * Supplies AMap with marker info windows, drawing Compose content when a marker's render model has
 * some and a plain title and snippet view otherwise. For Compose markers, getInfoWindow returns a
 * container cached per marker key. The ComposeView inside reads a MutableState, so writing new
 * content from getInfoWindow or applyRenderModel recomposes the existing view instead of
 * rebuilding it. A cached entry is reused only while its parent CompositionContext is the same
 * instance. Touches on a container are reported to AmapMarkerTapRegistry under that marker key.
 */
package app.amap.infowindow

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import app.amap.overlay2.AmapMarkerTapRegistry
import app.amap.overlay2.markerIdLocal
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

internal class ComposeInfoWindowAdapter(
    private val mapContext: Context,
    private val renderModelFinder: (Marker) -> ComposeInfoWindowRenderModel?
) : AMap.InfoWindowAdapter {

    /**
     * Keyed by markerKey, with one entry per key; a new entry overwrites the old one when the
     * parent composition differs.
     */
    private val infoWindowCache = mutableMapOf<String, CachedInfoWindowView>()

    /**
     * The state uses structural equality, so writing an equal snapshot (same inputs list contents
     * and same lambda instance) does not recompose, while a new lambda or changed inputs does.
     */
    private data class ComposeInfoWindowContentState(
        val infoWindowContentInputs: List<Any?>?,
        val infoWindowContent: (@Composable () -> Unit)?
    )

    private data class CachedInfoWindowView(
        val parentContext: CompositionContext,
        val contentState: MutableState<ComposeInfoWindowContentState?>,
        val container: ViewGroup
    )

    private fun createInfoWindowView(
        isInfoWindow: Boolean,
        markerId: String,
        parentContext: CompositionContext,
        content: @Composable () -> Unit
    ): ViewGroup {
        // A wrap-content frame that also forwards touches for markerId to the tap registry.
        val realParent = TouchTrackingFrameLayout(mapContext, markerId).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            if (isInfoWindow) {
                setBackgroundColor(Color.TRANSPARENT)
            }
        }

        val childView = ComposeView(mapContext).apply {
            // Ties the ComposeView to the caller's composition, so CompositionLocals and
            // recomposition come from that parent.
            setParentCompositionContext(parentContext)
            setContent {
                content()
            }
        }

        realParent.addView(childView)

        return realParent
    }

    private fun createDefaultInfoView(marker: Marker, context: Context): View {
        return LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL

            addView(
                createTextView(context, marker.title)
            )

            // The snippet row is added only when it has non-blank text; the title row is always
            // added and shows empty text when the title is null.
            if (!marker.snippet.isNullOrBlank()) {
                addView(createTextView(context, marker.snippet))
            }

        }
    }

    private fun createTextView(context: Context, content: String?): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            isSingleLine = true
            setTextColor(Color.BLACK)
            text = content.orEmpty()
        }
    }

    /**
     * Prefers a String stored in the marker's object over the SDK id: object "a" gives key "a",
     * while a non-String or null object gives marker.id.
     */
    private fun markerKey(marker: Marker): String = (marker.`object` as? String) ?: marker.id

    private fun getOrCreateInfoWindowView(
        markerId: String,
        parentContext: CompositionContext
    ): CachedInfoWindowView {
        val cached = infoWindowCache[markerId]
        // Reuse needs the identical CompositionContext instance; a different parent builds a fresh
        // container so the view is not bound to an old composition.
        if (cached != null && cached.parentContext === parentContext) {
            return cached
        }

        // Starts as null, so the first composition draws nothing until a caller writes content.
        val contentState = mutableStateOf<ComposeInfoWindowContentState?>(null)
        val container = createInfoWindowView(
            isInfoWindow = true,
            markerId = markerId,
            parentContext = parentContext
        ) {
            // Reading contentState.value during composition subscribes this ComposeView, so later
            // writes recompose it in place.
            val state = contentState.value
            val content = state?.infoWindowContent
            if (state != null && content != null) {
                // Gives the content access to the marker key through markerIdLocal.
                CompositionLocalProvider(markerIdLocal provides markerId) {
                    content()
                }
            }
        }

        return CachedInfoWindowView(
            parentContext = parentContext,
            contentState = contentState,
            container = container
        ).also { infoWindowCache[markerId] = it }
    }

    /**
     * Fills or refreshes the cached view for a marker outside AMap's callbacks; a null model or
     * null content returns early and leaves any cached entry unchanged.
     */
    internal fun applyRenderModel(marker: Marker, renderModel: ComposeInfoWindowRenderModel?) {
        val resolvedRenderModel = renderModel ?: return
        val content = resolvedRenderModel.infoWindowContent ?: return
        getOrCreateInfoWindowView(
            markerId = markerKey(marker),
            parentContext = resolvedRenderModel.compositionContext
        ).contentState.value = ComposeInfoWindowContentState(
            infoWindowContentInputs = resolvedRenderModel.infoWindowContentInputs,
            infoWindowContent = content
        )
    }

    override fun getInfoContents(marker: Marker): View? {
        val renderModel = renderModelFinder(marker)
        // This is the same condition under which getInfoWindow returns a Compose container, so the
        // two methods never both build a view for one marker.
        if (renderModel?.infoWindowContent != null) {
            return null
        }
        return createDefaultInfoView(marker, mapContext)
    }

    override fun getInfoWindow(marker: Marker): View? {
        // A missing model or missing content yields null here, which is exactly the case where
        // getInfoContents builds the default view.
        val renderModel = renderModelFinder(marker) ?: return null
        val content = renderModel.infoWindowContent ?: return null
        val cachedView = getOrCreateInfoWindowView(
            markerId = markerKey(marker),
            parentContext = renderModel.compositionContext
        )
        // Rewritten on every request so the returned container shows the model's current content.
        cachedView.contentState.value = ComposeInfoWindowContentState(
            infoWindowContentInputs = renderModel.infoWindowContentInputs,
            infoWindowContent = content
        )
        return cachedView.container
    }

    /**
     * Reports every touch to the registry before the children see it, and signals a tap on
     * ACTION_UP whether or not a child handled the event.
     */
    private class TouchTrackingFrameLayout(
        context: Context,
        private val markerId: String
    ) : FrameLayout(context) {
        /**
         * The slop distance in pixels, passed to the registry with each event.
         */
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            AmapMarkerTapRegistry.onTouchEvent(markerId, event, touchSlop)
            // Children still receive the event, and their handled result is returned unchanged.
            val handled = super.dispatchTouchEvent(event)
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                AmapMarkerTapRegistry.dispatchTap(markerId)
            }
            return handled
        }
    }

}
