/*
 * Compose state for optional text and a visibility flag, starting null and true.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class TogglableTextState {
    var text: String? by mutableStateOf<String?>(null)
    var visible: Boolean by mutableStateOf(true)
}
