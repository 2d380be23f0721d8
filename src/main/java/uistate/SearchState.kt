package uistate

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.model2.MapPickerHistoryAddressOBO
import app.model2.MapPickerSearchSuggestionOBO

/**
 * The map picker's search side (MapPickerViewModel.searchState): the text in the search field, the
 * suggestions for it, the recent addresses, and whether the search tab is the one shown. Every field
 * is observable, so MapPickerSelectByPlaceView recomposes on each change.
 */
class SearchState {
    var cityName by mutableStateOf("")
    var searchText by mutableStateOf("")
    var suggestions by mutableStateOf<List<MapPickerSearchSuggestionOBO>>(emptyList())
    var historyList by mutableStateOf<List<MapPickerHistoryAddressOBO>>(emptyList())
    var searchModel by mutableStateOf(true)
}
