/*
 * Holds a loading flag, theme details, an optional bitmap, a message item list, query text and a
 * scroll value as Compose state, so writes recompose their readers.
 */
package app.home.map

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.bind.BindListScroll
import app.state2.ChatThemeState

class PhotoPreviewState {
    var loading by mutableStateOf(false)
    var details by mutableStateOf(ChatThemeState())
    /**
     * Null until a bitmap is assigned.
     */
    var bitmap by mutableStateOf<Bitmap?>(null)
    var items by mutableStateOf(emptyList<MessageDisplayItem>())
    var query by mutableStateOf("")
    var selected by mutableStateOf<BindListScroll?>(null)
    var visible by mutableStateOf(true)
}
