package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.bind.BindListScroll

/**
 * Every property is Compose state; writes trigger recomposition of readers. Start frame and drag
 * offsets start at zero, scale at one.
 */
class HomeMapState2 {
    var photoList by mutableStateOf(emptyList<ChatMessagePhotoPreviewItem>())
    var selectedIndex by mutableStateOf(0)
    /**
     * Null means no scroll is requested.
     */
    var scrollCommand by mutableStateOf<BindListScroll?>(null)
    var isLoaded by mutableStateOf(false)
    var isTransitionVisible by mutableStateOf(false)
    var isReturning by mutableStateOf(false)
    var isPreviewOpen by mutableStateOf(false)
    var isExiting by mutableStateOf(false)
    var isSaving by mutableStateOf(false)
    var returnEndCount by mutableStateOf(0)
    var startWidth by mutableStateOf(0.0)
    var startHeight by mutableStateOf(0.0)
    var startX by mutableStateOf(0.0)
    var startY by mutableStateOf(0.0)
    var dragOffsetX by mutableStateOf(0.0)
    var dragOffsetY by mutableStateOf(0.0)
    var scale by mutableStateOf(1.0)
    var dragProgress by mutableStateOf(0.0)
}
