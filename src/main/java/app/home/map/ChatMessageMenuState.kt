/*
 * Keeps a menu's item list and visibility flag in Compose snapshot state, so composables reading
 * items or visible recompose when either is set.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf

class ChatMessageMenuState {
    private val itemsState = mutableStateOf<List<ChatMessageMenuSheetItem>>(emptyList())
    private val visibleState = mutableStateOf(false)

    var items: List<ChatMessageMenuSheetItem>
        get() = itemsState.value
        set(value) { itemsState.value = value }
    var visible: Boolean
        get() = visibleState.value
        set(value) { visibleState.value = value }
}
