/*
 * A state transform that sets displayHostService to null and copies every other field of
 * SafeWatchState unchanged.
 */
package app.renratec.bind.platform.foregroundservice

import app.state2.SafeWatchState

internal object ResetStateAction : (SafeWatchState) -> SafeWatchState {
    override fun invoke(state: SafeWatchState): SafeWatchState = state.copy(displayHostService = null)
}
