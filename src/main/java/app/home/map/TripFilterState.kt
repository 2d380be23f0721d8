/*
 * Keeps filter results, keyword and sort order in Compose snapshot state. Each property reads and
 * writes its own holder, so setting one recomposes the UI that reads it.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf
import app.model2.NotificationSettingsItemOBO

class TripFilterState {
    private val resultsState = mutableStateOf<List<NotificationSettingsItemOBO>>(emptyList())
    private val keywordState = mutableStateOf("")
    /**
     * The sort order is a free string that starts empty, and nothing here checks its value.
     */
    private val sortOrderState = mutableStateOf("")

    var results: List<NotificationSettingsItemOBO>
        get() = resultsState.value
        set(value) { resultsState.value = value }
    var keyword: String
        get() = keywordState.value
        set(value) { keywordState.value = value }
    var sortOrder: String
        get() = sortOrderState.value
        set(value) { sortOrderState.value = value }
}
