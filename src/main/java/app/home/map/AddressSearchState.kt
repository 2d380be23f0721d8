/*
 * Holds the address search screen's state: keyword, tag list, suggestions, loading flag, city and
 * district. Each value sits in a Compose mutableStateOf, so composables that read a getter are
 * recomposed when the matching setter changes it. Setters only replace values, and no method keeps
 * one field in step with another.
 */
package app.home.map

import addresslabel.AddressLabelSuggestionCBO
import androidx.compose.runtime.mutableStateOf

class AddressSearchState {

    /**
     * All fields start empty or false until a caller sets them.
     */
    private val _searchKeyword = mutableStateOf("")
    private val _tags = mutableStateOf<List<AddressLabelTag>>(emptyList())
    private val _suggestions = mutableStateOf<List<AddressLabelSuggestionCBO>>(emptyList())
    private val _isLoading = mutableStateOf(false)

    // 保存当前城市和地区
    private val _city = mutableStateOf("")
    private val _district = mutableStateOf("")

    val district get() = _district.value
    val city get() = _city.value
    val tags get() = _tags.value
    val isLoading get() = _isLoading.value
    val searchKeyword get() = _searchKeyword.value
    val suggestions get() = _suggestions.value

    fun setDistrict(value: String) {
        _district.value = value
    }

    fun setCity(value: String) {
        _city.value = value
    }

    fun setTags(value: List<AddressLabelTag>) {
        _tags.value = value
    }

    fun setLoading(value: Boolean) {
        _isLoading.value = value
    }

    fun setSearchKeyword(value: String) {
        _searchKeyword.value = value
    }

    /**
     * With the default mutableStateOf policy, setting a list equal to the current one does not
     * notify readers.
     */
    fun setSuggestions(value: List<AddressLabelSuggestionCBO>) {
        _suggestions.value = value
    }

}
