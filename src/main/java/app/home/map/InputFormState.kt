/*
 * Keeps the values of an input form as Compose snapshot state, where each public property reads
 * and writes its own private MutableState, so composables that read it recompose when it is
 * reassigned. The fields are independent: nothing here validates inputText or sets errorMessage.
 * Strings start empty, count starts at 0 and selected starts false.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf
import app.state2.PhoneStatusReceiverState

class InputFormState {
    /**
     * Readers of settings are notified only when a new PhoneStatusReceiverState is assigned
     * through the setter, not on any change inside the held object.
     */
    private val settingsState = mutableStateOf(PhoneStatusReceiverState(false, false, 0L, 0, false, 0, "", 0L))
    var settings: PhoneStatusReceiverState
        get() = settingsState.value
        set(value) { settingsState.value = value }

    private val titleState = mutableStateOf("")
    var title: String
        get() = titleState.value
        set(value) { titleState.value = value }

    private val subtitleState = mutableStateOf("")
    var subtitle: String
        get() = subtitleState.value
        set(value) { subtitleState.value = value }

    private val countState = mutableStateOf(0)
    var count: Int
        get() = countState.value
        set(value) { countState.value = value }

    private val selectedState = mutableStateOf(false)
    var selected: Boolean
        get() = selectedState.value
        set(value) { selectedState.value = value }

    private val inputTextState = mutableStateOf("")
    var inputText: String
        get() = inputTextState.value
        set(value) { inputTextState.value = value }

    private val hintTextState = mutableStateOf("")
    var hintText: String
        get() = hintTextState.value
        set(value) { hintTextState.value = value }

    private val errorMessageState = mutableStateOf("")
    var errorMessage: String
        get() = errorMessageState.value
        set(value) { errorMessageState.value = value }
}
