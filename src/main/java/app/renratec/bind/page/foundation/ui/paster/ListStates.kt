package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.runtime.MutableState

/** The list's one-shot flags (reach start / end armed, dragging) are plain boolean states. */
internal fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readBooleanState(state: MutableState<Boolean>): Boolean = state.value

/** True while the list's last item is among the laid-out visible items. */
internal fun isEndItemVisible(layoutInfo: LazyListLayoutInfo): Boolean {
    val lastIndex = layoutInfo.totalItemsCount - 1
    return lastIndex >= 0 && layoutInfo.visibleItemsInfo.any { it.index == lastIndex }
}
