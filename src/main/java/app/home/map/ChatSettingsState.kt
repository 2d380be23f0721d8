/*
 * Holds the chat settings screen's values as Compose snapshot state, so readers recompose on each
 * assignment. The send target starts as SELF, the texts start empty and every flag starts false.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import enums.AccountMode

class ChatSettingsState {
    var sendTarget: AccountMode by mutableStateOf(AccountMode.SELF)
    var inputText: String by mutableStateOf("")
    var hintText: String by mutableStateOf("")
    var muted: Boolean by mutableStateOf(false)
    var blocked: Boolean by mutableStateOf(false)
    var pinned: Boolean by mutableStateOf(false)
    /**
     * Typed as account profile menu groups, and starts empty.
     */
    var menuGroups: List<AccountProfileMenuGroup> by mutableStateOf(emptyList())
    var visible: Boolean by mutableStateOf(false)
    var enabled: Boolean by mutableStateOf(false)
}
