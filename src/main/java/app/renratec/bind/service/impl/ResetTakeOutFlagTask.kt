/*
 * Waits 1.4 seconds, then clears the shared take-out flag.
 */
package app.renratec.bind.service.impl

import ha.TakeOutState
import kotlinx.coroutines.delay

internal class ResetTakeOutFlagTask : suspend () -> Unit {

    override suspend fun invoke() {

        //持续1.4s恢复标记状态
        delay(1400L)
        // If the task is cancelled during delay, this line never runs and the flag stays set.
        TakeOutState.takeOutFlag.set(false)

    }

}
