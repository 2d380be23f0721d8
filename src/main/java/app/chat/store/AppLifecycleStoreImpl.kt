/*
 * Holds lifecycle state, starting from AppLifecycleState(false). updateState applies a transform,
 * and observers get each change as an old/new pair wrapped in LifecycleTransition.
 */
package app.chat.store

import gb.StateStore
import md.LifecycleTransition
import app.state2.AppLifecycleState
import kotlinx.coroutines.Job

object AppLifecycleStoreImpl {

    private val state = StateStore(AppLifecycleState(false))

    fun observe(action: suspend (LifecycleTransition) -> Unit): Job =
        state.collectOldNewOnMain { oldState, newState ->
            action(LifecycleTransition(oldState, newState))
        }

    fun getState() = state.value

    fun updateState(transform: AppLifecycleState.() -> AppLifecycleState) {
        state.update(transform)
    }
}
