/*
 * Forwards lifecycle observation and updates to AppLifecycleStoreImpl. Observers receive
 * LifecycleTransition values rather than AppLifecycleState, so the type they observe differs from
 * the type that getState and updateState work with.
 */
package state

import app.chat.store.AppLifecycleStoreImpl
import md.LifecycleTransition
import app.state2.AppLifecycleState
import kotlinx.coroutines.Job

/**
 * Facade over the lifecycle store.
 */
internal object ViewStateHolder {

    private val store = AppLifecycleStoreImpl

    fun observe(action: suspend (LifecycleTransition) -> Unit): Job = store.observe(action)

    fun getState(): AppLifecycleState = store.getState()

    fun updateState(transform: (AppLifecycleState) -> AppLifecycleState) {
        store.updateState(transform)
    }
}
