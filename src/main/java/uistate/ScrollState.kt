package uistate

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The chat page's voice input (ChatMessageViewModelImpl.voiceState): the ids of the messages on
 * screen, whether the voice button and its actions show (the keyboard reopens only while they
 * do) and whether the recording panel shows.
 */
class ScrollState {
    var visibleIds by mutableStateOf(emptyList<String>())
    var showVoiceFabAndActions by mutableStateOf(false)
    var showing by mutableStateOf(false)
}
