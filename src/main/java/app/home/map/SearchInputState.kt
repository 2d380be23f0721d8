/*
 * Compose state for search text and placeholder, both starting empty; writes recompose readers.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class SearchInputState {
    var input: String by mutableStateOf("")
    var placeholder: String by mutableStateOf("")
}
