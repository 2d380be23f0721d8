/*
 * Holds a progress overlay's text, optional error message, playback position and visibility in
 * Compose state. Setters replace single values, and readers recompose on change.
 */
package app.home.map

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

class ProgressState {
    private val _text = mutableStateOf("")
    /**
     * A null value means no error, and setErrorMessage(null) clears it.
     */
    private val _errorMessage = mutableStateOf<String?>(null)
    /**
     * A Long-specialised state holder stores the position unboxed, starting at 0.
     */
    private val _playbackPosition = mutableLongStateOf(0L)
    private val _visible = mutableStateOf(false)

    val text get() = _text.value
    val errorMessage get() = _errorMessage.value
    val playbackPosition get() = _playbackPosition.longValue
    val visible get() = _visible.value

    fun setText(value: String) {
        _text.value = value
    }

    fun setErrorMessage(value: String?) {
        _errorMessage.value = value
    }

    fun setPlaybackPosition(value: Long) {
        _playbackPosition.longValue = value
    }

    fun setVisible(value: Boolean) {
        _visible.value = value
    }
}
