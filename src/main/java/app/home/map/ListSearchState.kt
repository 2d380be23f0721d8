/*
 * Holds a list search's suggestions, city and district in Compose state, so that reads through the
 * getters track recomposition. It mirrors AddressSearchState without its keyword, tags or loading
 * flag.
 */
package app.home.map

import addresslabel.AddressLabelSuggestionCBO
import androidx.compose.runtime.mutableStateOf

class ListSearchState {

    private val _suggestions = mutableStateOf<List<AddressLabelSuggestionCBO>>(emptyList())

    // 保存当前城市和地区
    private val _city = mutableStateOf("")
    private val _district = mutableStateOf("")

    val district get() = _district.value
    val city get() = _city.value
    val suggestions get() = _suggestions.value

    fun setDistrict(value: String) {
        _district.value = value
    }

    fun setCity(value: String) {
        _city.value = value
    }

    fun setSuggestions(value: List<AddressLabelSuggestionCBO>) {
        _suggestions.value = value
    }


}
