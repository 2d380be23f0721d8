/*
 * Four Compose-state strings for an input's title, subtitle, hint and error text; all start empty.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class TextInputState {
    var title by mutableStateOf("")
    var subtitle by mutableStateOf("")
    var hint by mutableStateOf("")
    var errorText by mutableStateOf("")
}
