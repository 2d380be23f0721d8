/*
 * Shows a bottom-sheet overlay driven by RootOverlayPanelState, made of a dimming mask, a
 * full-screen tap catcher and a sheet that hosts a stack of pages. BindPanel sends the system back
 * gesture to NavigationFacade.goBack while the panel is visible, then hands the state to Body.
 * Body copies the state's visibility, current page and page list into local state, so that the
 * sheet keeps its content through the 300 ms hide animation; a change counter cancels hides that
 * have been overtaken. Each page renders through ContentRenderer under its own
 * ViewModelStoreOwner, taken from PageViewModelRegistry.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.bind.BindRadius
import app.bind.BindShadow
import app.bridge2.LayoutBridge
import enums.PageType
import app.ui.event.ClickEvent
import app.ui.event.FrameSizeEvent
import app.facade.NavigationFacade
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.toast.RootOverlayPanelState
import root.PageViewModelRegistry
import root.ContentRenderer
import ui.style.BoxStyle
import ui.style.BoxStyle3
import ui.style.StackAlign
import ui.style.AnimationMode

/**
 * Parses to 8f; if parsing fails, the inset falls back to 0f.
 */
private val topInset = "8".toFloatOrNull() ?: 0f

// Sheet height: screen height in density-independent units minus the top inset and the navigation bar.
private val label: String = run {
    val height = LayoutBridge.getScreenMetrics().height
    val density = LayoutBridge.getDensity()
    // A density of zero or less would divide badly, so the raw pixel height is used instead.
    // Example: 2400 px at density 3 gives 800; minus 8 and a nav bar height of 16 gives "776.0".
    val logicalHeight = if (density > 0f) height / density else height.toFloat()
    val bottomInset = LayoutBridge.getNavBarHeight()
    (logicalHeight - topInset - bottomInset).coerceAtLeast(0f).toString()
}

@Composable
internal fun BindPanel(state: RootOverlayPanelState) {
    val scopeholder = rememberCoroutineScope()
    // The handler is enabled only while visible; goBack runs in a launched coroutine because the
    // handler callback itself cannot suspend.
    BackHandler(state.isVisible) {
        scopeholder.launch {
            NavigationFacade.goBack(null, null)
        }
    }
    Body(state)
}

@Composable
private fun Body(state: RootOverlayPanelState) {
    val visibleFlag = remember { mutableStateOf(false) }
    val currentPageState = remember { mutableStateOf<PageType?>(null) }
    val panelPagesState = remember { mutableStateOf<List<PageType>>(emptyList()) }
    // Bumped on every change so that a pending hide can tell it has been superseded.
    val countState = remember { mutableStateOf(0) }
    val visible = state.isVisible
    val currentPage = state.currentPage
    val panelPages = state.panelPages
    // Restarts whenever visibility flips. On show the state is copied at once; on hide the copy is
    // cleared only after the delay.
    LaunchedEffect(visible) {
        countState.value = countState.value + 1
        val changeCount = countState.value
        if (visible) {
            visibleFlag.value = true
            currentPageState.value = currentPage
            panelPagesState.value = panelPages
            return@LaunchedEffect
        }
        // Keep the content until the exit animation has run.
        delay(300)
        // Either effect may bump the counter during the delay. Example: a hide records 3, the
        // panel reopens and sets 4, so the stale hide returns without clearing anything.
        if (countState.value != changeCount) {
            return@LaunchedEffect
        }
        // The live state is checked again, because the captured visible value may be out of date
        // after the delay.
        if (!state.isVisible) {
            visibleFlag.value = false
            currentPageState.value = null
            panelPagesState.value = emptyList()
        }
    }
    // Keeps the copied page and list current while shown; when hidden, the copy is frozen so the
    // closing sheet still shows its last pages.
    LaunchedEffect(visible, currentPage, panelPages) {
        if (!visible) {
            return@LaunchedEffect
        }
        countState.value = countState.value + 1
        currentPageState.value = currentPage
        panelPagesState.value = panelPages
    }
    // Composition stops only when both the local flag and the live state are false, so a closing
    // panel stays composed until its delayed hide finishes.
    if (!visibleFlag.value) {
        if (!visible) {
            return
        }
    }
    BindStack(
        BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            visible = visibleFlag.value,
            stackAlign = StackAlign.Bottom
        )
    ) {
        MaskView(visible)
        TouchInterceptorView(visible)
        SheetView(visible, currentPageState.value, panelPagesState.value)
    }
}

@Composable
private fun MaskView(visible: Boolean) {
    BindAnimatedVisibility(visible, 300, AnimationMode.FADE, null) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)))
    }
}

@Composable
private fun PageStackView(currentPage: PageType?, pages: List<PageType>) {
    // Throws if no ViewModelStoreOwner is provided above this composable.
    val owner = LocalViewModelStoreOwner.current ?: throw IllegalStateException("Required value was null.")
    pages.forEachIndexed { index, page ->
        key(page) {
            val isCurrent = page == currentPage
            // Remembered per page, so each page keeps the same owner across recompositions while
            // it stays in the list.
            val pageOwner = remember(page) { PageViewModelRegistry.ownerFor(page.name, owner) }
            // All pages stay composed; only the current one is shown.
            Box(modifier = Modifier.fillMaxSize().alpha(if (isCurrent) 1f else 0f).zIndex(index.toFloat())) {
                CompositionLocalProvider(LocalViewModelStoreOwner provides pageOwner) {
                    ContentRenderer(page.name)
                }
            }
        }
    }
}

@Composable
private fun SheetView(visible: Boolean, currentPage: PageType?, pages: List<PageType>) {
    BindAnimatedVisibility(visible, 300, AnimationMode.TRANSLATE_SLIDE, label) {
        BindStack(
            BoxStyle3(
                width = "fill-container",
                height = label,
                backgroundColor = "global_color_white_100",
                radius = BindRadius("32", "32"),
                clip = false,
                shadow = BindShadow("global_color_black_20", "0", "2", "4"),
                stackAlign = StackAlign.Bottom
            ),
            // Consumes taps on the sheet so they don't reach the interceptor behind it.
            FrameSizeEvent({})
        ) {
            PageStackView(currentPage, pages)
        }
    }
}

@Composable
private fun TouchInterceptorView(visible: Boolean) {
    val boxStyle = BoxStyle(width = "fill-container", height = "fill-container")
    // Re-created when visible changes, so the captured flag stays current and taps only navigate
    // back while the panel is shown.
    val onClick = remember<suspend () -> Unit>(visible) {
        {
            if (visible) {
                NavigationFacade.goBack(null, null)
            }
        }
    }
    BindGeometry(boxStyle, ClickEvent(onClick))
}
