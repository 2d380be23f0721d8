/*
 * Holds a string tag list and a list of ActivityAlertsSettingsMenuItem as Compose snapshot state;
 * assigning a new list, rather than mutating one, triggers recomposition.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf

class SettingsMenuState {
    private val tagsState = mutableStateOf<List<String>>(emptyList())
    var tags: List<String>
        get() = tagsState.value
        set(value) { tagsState.value = value }

    private val menuItemsState = mutableStateOf<List<ActivityAlertsSettingsMenuItem>>(emptyList())
    var menuItems: List<ActivityAlertsSettingsMenuItem>
        get() = menuItemsState.value
        set(value) { menuItemsState.value = value }

}
