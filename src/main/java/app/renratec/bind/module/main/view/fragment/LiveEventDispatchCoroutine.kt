/*
 * Runs the stored suspend callback with the given scope as receiver and the stored data as
 * argument.
 */
package app.renratec.bind.module.main.view.fragment

import kotlinx.coroutines.CoroutineScope

internal class LiveEventDispatchCoroutine(
    private val callback: suspend CoroutineScope.(Any?) -> Unit,
    private val scope: CoroutineScope,
    private val data: Any?
) {
    suspend fun invokeSuspend() {
        callback.invoke(scope, data)
    }
}
