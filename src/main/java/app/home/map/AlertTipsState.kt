/*
 * Holds an address value and a bubble value as separate Compose snapshot states, so any composable
 * that reads one of them recomposes when that property is reassigned; both start from their
 * no-argument constructors.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf
import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.business.cbo.AlertTipsBubbleCBO

class AlertTipsState {
    private val addressState = mutableStateOf(AlertTipsAddressCBO())
    var address: AlertTipsAddressCBO
        get() = addressState.value
        set(value) { addressState.value = value }

    private val bubbleState = mutableStateOf(AlertTipsBubbleCBO())
    var bubble: AlertTipsBubbleCBO
        get() = bubbleState.value
        set(value) { bubbleState.value = value }
}
