/*
 * Compose state for a dialog's two texts and its expanded and dismissed flags.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class DialogTextState {
    var primaryText by mutableStateOf("")
    /**
     * Starts expanded and not dismissed.
     */
    var expanded by mutableStateOf(true)
    var dismissed by mutableStateOf(false)
    var secondaryText by mutableStateOf("")
}
