/*
 * Keeps a text field's text and expanded flag as two independent Compose states, starting empty
 * and false, that notify readers whenever they are set.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf


//语类－输入框状态
class InputFieldState {
    private val _inputText = mutableStateOf("")
    //键名－输入文字
    var inputText: String
        //取输入文字
        get() = _inputText.value
        //设输入文字
        set(value) { _inputText.value = value }

    private val _isExpanded = mutableStateOf(false)
    //键名－是否expanded
    var isExpanded: Boolean
        //取是否expanded
        get() = _isExpanded.value
        //设是否expanded
        set(value) { _isExpanded.value = value }
}
