package root

import dispatcher.PageLifecycleDispatcher
import lifecycle.PageLifecycleCallbacks

/**
 * One process-wide dispatcher; every registered callback sees each call below.
 */
object PageStackController {
    private val stack: PageLifecycleDispatcher = PageLifecycleDispatcher()

    fun registerLifecycle(lifecycleIBO: PageLifecycleCallbacks) {
        stack.register(lifecycleIBO)
    }

    /**
     * Each method forwards to the dispatcher call shown, whatever the method name suggests.
     */
    fun pushPage(pageName: String) {
        stack.unloadPage(pageName)
    }

    fun popPage(pageName: String) {
        stack.pausePage(pageName)
    }

    fun onStart() {
        stack.resumeAllPages()
    }

    fun onStop() {
        stack.pauseAllPages()
    }

    fun removePage(pageName: String) {
        stack.resumePage(pageName)
    }
}
