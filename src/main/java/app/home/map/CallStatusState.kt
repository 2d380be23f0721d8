/*
 * Holds the call phase, an active flag and the call mode as Compose state, starting at IDLE, false
 * and NONE, so readers recompose on each write.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import enums.CallMode
import enums.CallPhase

class CallStatusState {
    var status by mutableStateOf(CallPhase.IDLE)

    var active by mutableStateOf(false)

    var mode by mutableStateOf(CallMode.NONE)
}
