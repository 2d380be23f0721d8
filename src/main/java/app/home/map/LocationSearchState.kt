/*
 * Holds the search text, the previous query, suggestion and result lists, and a loading flag as
 * Compose state.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.model2.MapPickerHistoryAddressOBO
import app.model2.MapPickerSearchSuggestionOBO

class LocationSearchState {
    var query by mutableStateOf("")

    var previousQuery by mutableStateOf("")

    /**
     * The list is a read-only type, so updates must assign a new list to be observed.
     */
    var suggestions by mutableStateOf<List<MapPickerSearchSuggestionOBO>>(emptyList())

    var results by mutableStateOf<List<MapPickerHistoryAddressOBO>>(emptyList())
    var loading by mutableStateOf(false)
}
