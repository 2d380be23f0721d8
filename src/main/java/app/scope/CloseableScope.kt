/*
 * A CoroutineScope over a given context whose close cancels that context, so the scope can be held
 * wherever an AutoCloseable is expected.
 */
package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class CloseableScope(private val context: CoroutineContext) : AutoCloseable, CoroutineScope {

    override fun close() { context.cancel() }

    override val coroutineContext: CoroutineContext get() = context
}
