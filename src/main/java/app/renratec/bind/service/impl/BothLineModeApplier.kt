/*
 * Flow collector that switches the home map service to the BOTH bubble display mode.
 */
package app.renratec.bind.service.impl

import kotlinx.coroutines.flow.FlowCollector
import mode.BubbleDisplayMode

internal class BothLineModeApplier(
    private val service: HomeMapServiceImpl,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The Unit value carries nothing; each emission alone triggers the switch, with gesture
        // recording on.
        service.applyVisionTarget(BubbleDisplayMode.BOTH.value, shouldRecordGesture = true)
    }
}
