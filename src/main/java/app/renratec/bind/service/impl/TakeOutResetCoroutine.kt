/*
 * Suspends 1400 ms, then sets the take-out flag false; cancellation during the delay skips the
 * reset.
 */
package app.renratec.bind.service.impl

import kotlinx.coroutines.delay
import takeout.TakeOutStateHolder

internal suspend fun takeOutResetCoroutine() {
    delay(1400)
    TakeOutStateHolder.flag().set(false)
}
