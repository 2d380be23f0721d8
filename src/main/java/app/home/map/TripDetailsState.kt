/*
 * Holds the trip details screen's display state in Compose state: premium and selected flags, many
 * text fields, start and end point labels, a button label and a list of stat items. Every getter
 * reads its backing state, so composables that use it recompose when the matching setter replaces
 * the value. Most text fields start as empty strings. The start label, the end label and the
 * button text start with fixed non-empty strings, which stay until callers override them. The
 * setters do no validation and no cross-field updates, so a caller that changes the premium state
 * must also update any text that depends on it.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf

class TripDetailsState {

    /**
     * Both flags start false.
     */
    private val _isPremium = mutableStateOf(false)
    private val _isSelected = mutableStateOf(false)
    private val _titleText = mutableStateOf("")
    private val _subtitleText = mutableStateOf("")
    private val _descriptionText = mutableStateOf("")
    private val _footerText = mutableStateOf("")
    private val _headerText = mutableStateOf("")
    private val _hintText = mutableStateOf("")
    private val _placeholderText = mutableStateOf("")
    private val _tagText = mutableStateOf("")
    /**
     * Unlike most text fields, these two labels start non-empty, and setStartPointLabel or
     * setEndPointLabel replaces them.
     */
    private val _startPointLabel = mutableStateOf("tripdetails_startpoint")
    private val _endPointLabel = mutableStateOf("tripdetails_endpoint")
    private val _errorText = mutableStateOf("")
    private val _warningText = mutableStateOf("")
    /**
     * setOptions replaces the whole list. Passing a list equal to the current one does not notify
     * readers.
     */
    private val _options = mutableStateOf<List<TripDetailsInfoStatItemModel>>(emptyList())
    /**
     * The button text starts non-empty, and setButtonText replaces it.
     */
    private val _buttonText = mutableStateOf("global_button_goPremium")

    val isPremium get() = _isPremium.value
    val headerText get() = _headerText.value
    val hintText get() = _hintText.value
    val subtitleText get() = _subtitleText.value
    val endPointLabel get() = _endPointLabel.value
    val warningText get() = _warningText.value
    val footerText get() = _footerText.value
    val tagText get() = _tagText.value
    val isSelected get() = _isSelected.value
    val titleText get() = _titleText.value
    val startPointLabel get() = _startPointLabel.value
    val errorText get() = _errorText.value
    val descriptionText get() = _descriptionText.value
    val options get() = _options.value
    val placeholderText get() = _placeholderText.value
    val buttonText get() = _buttonText.value

    fun setPremium(value: Boolean) {
        _isPremium.value = value
    }

    fun setHeaderText(value: String) {
        _headerText.value = value
    }

    fun setHintText(value: String) {
        _hintText.value = value
    }

    fun setSubtitleText(value: String) {
        _subtitleText.value = value
    }

    fun setEndPointLabel(value: String) {
        _endPointLabel.value = value
    }

    fun setErrorText(value: String) {
        _errorText.value = value
    }

    fun setWarningText(value: String) {
        _warningText.value = value
    }

    fun setFooterText(value: String) {
        _footerText.value = value
    }

    fun setTagText(value: String) {
        _tagText.value = value
    }

    fun setSelected(value: Boolean) {
        _isSelected.value = value
    }

    fun setTitleText(value: String) {
        _titleText.value = value
    }

    fun setStartPointLabel(value: String) {
        _startPointLabel.value = value
    }

    fun setDescriptionText(value: String) {
        _descriptionText.value = value
    }

    fun setOptions(value: List<TripDetailsInfoStatItemModel>) {
        _options.value = value
    }

    fun setPlaceholderText(value: String) {
        _placeholderText.value = value
    }

    fun setButtonText(value: String) {
        _buttonText.value = value
    }
}
