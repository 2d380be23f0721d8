/*
 * Observable state for safe-watch settings, holding the settings entity with its rule and
 * address-label lists plus saving and visibility flags. Every property is Compose snapshot state,
 * so readers recompose on reassignment.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.response.AddressTagSaveResponse

class WatchSettingsState {
    var names by mutableStateOf(emptyList<String>())
    /**
     * Starts as a default-constructed entity, so it is never null; assign a new instance to notify
     * readers.
     */
    var settings by mutableStateOf(UserSafeWatchSettingsEntity())
    var keyword by mutableStateOf("")
    var saving by mutableStateOf(false)
    var rules by mutableStateOf(emptyList<SafeWatchSettingsMenuItem>())
    var enabled by mutableStateOf(false)
    var visible by mutableStateOf(false)
    var addressTags by mutableStateOf(emptyList<AddressTagSaveResponse>())
    var groups by mutableStateOf(emptyList<SafeWatchSettingsAddressLabelItem>())
}
