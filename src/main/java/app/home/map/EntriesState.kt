/*
 * Holds the settings menu groups as Compose state, starting empty.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class EntriesState {

    var entries by mutableStateOf<List<ChatSettingsMenuGroup>>(emptyList())

}
