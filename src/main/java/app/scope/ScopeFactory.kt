package app.scope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.EmptyCoroutineContext

object ScopeFactory {

    fun createScope(): CloseableScope {
        // Falls back to an empty context when no main dispatcher is available
        val mainDisp = try { Dispatchers.Main.immediate } catch (e: NotImplementedError) { EmptyCoroutineContext } catch (nsme: IllegalStateException) { EmptyCoroutineContext }

        // SupervisorJob keeps one failed child from cancelling its siblings; without a main
        // dispatcher the scope runs on the default dispatcher.
        return CloseableScope(mainDisp + SupervisorJob())
    }
}
