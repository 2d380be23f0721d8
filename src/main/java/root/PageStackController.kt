/*
 * Holds one process-wide lifecycle dispatcher and forwards page registration, per-page pause,
 * resume and unload, and app start and stop to it.
 */
package root

import dispatcher.PageLifecycleDispatcher
import lifecycle.PageLifecycleCallbacks

object PageStackController {
    private val stack: PageLifecycleDispatcher = PageLifecycleDispatcher()

    fun registerLifecycle(lifecycleIBO: PageLifecycleCallbacks) {
        stack.register(lifecycleIBO)
    }

    fun unloadPage(pageName: String) {
        stack.unloadPage(pageName)
    }

    fun pausePage(pageName: String) {
        stack.pausePage(pageName)
    }

    /**
     * App start and stop map to the dispatcher's resume-all and pause-all calls.
     */
    fun onStart() {
        stack.resumeAllPages()
    }

    fun onStop() {
        stack.pauseAllPages()
    }

    fun resumePage(pageName: String) {
        stack.resumePage(pageName)
    }
}
