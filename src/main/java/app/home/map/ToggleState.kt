/*
 * Holds two independent Compose-observed flags for sharing and notifications, both starting false.
 * Each setter changes only its own flag.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf

class ToggleState {

    private val _shareEnabled = mutableStateOf(false)
    private val _notifyEnabled = mutableStateOf(false)

    val notifyEnabled get() = _notifyEnabled.value

    val shareEnabled get() = _shareEnabled.value

    fun setShareEnabled(value: Boolean) {
        _shareEnabled.value = value
    }

    fun setNotifyEnabled(value: Boolean) {
        _notifyEnabled.value = value
    }
}
