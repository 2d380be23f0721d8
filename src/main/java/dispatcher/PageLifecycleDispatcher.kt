/*
 * Tracks each page route through loaded, resumed and suspended sets and turns each state change
 * into the matching PageLifecycleCallbacks callback, launched as a coroutine on the main
 * dispatcher. resumePage loads a page before showing it, and unloadPage hides a shown page before
 * destroying it, so each call launches its callbacks in create, show, hide, destroy order.
 * Callbacks are keyed by route, one per route, and register replays create and show for routes
 * already in that state. The supervisor job keeps one failing callback from cancelling the others.
 */
package dispatcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import lifecycle.PageLifecycleCallbacks
import root.PageViewModelRegistry

class PageLifecycleDispatcher {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val pageLifecycles = mutableMapOf<String, PageLifecycleCallbacks>()
    val loadedPages = mutableSetOf<String>()
    val resumedPages = mutableSetOf<String>()
    // Pages paused by pauseAllPages, to be resumed again by resumeAllPages
    private val suspendedPages = mutableSetOf<String>()

    fun register(lifecycleIBO: PageLifecycleCallbacks) {
        val pageName = lifecycleIBO.pageName.route
        // Replays happen only when the route had no callback yet, so replacing a callback does not
        // repeat create or show.
        val hadPage = pageLifecycles.containsKey(pageName)
        removeLifecycle(pageName)
        pageLifecycles[pageName] = lifecycleIBO
        if (!hadPage && loadedPages.contains(pageName)) {
            dispatchLifecycleCallback(lifecycleIBO.onPageCreate)
        }
        if (!hadPage && resumedPages.contains(pageName)) {
            dispatchLifecycleCallback(lifecycleIBO.onPageShow)
        }
    }

    fun dispatchLifecycleCallback(callback: suspend () -> Unit) {
        // launch returns without waiting for the callback to finish.
        scope.launch {
            callback()
        }
    }

    fun unloadPage(pageName: String) {
        // A route that was never loaded gets no hide or destroy callback, but its view models and
        // registered callback are still cleared.
        if (!loadedPages.contains(pageName)) {
            PageViewModelRegistry.clear(pageName)
            removeLifecycle(pageName)
            return
        }
        if (resumedPages.contains(pageName)) {
            resumedPages.remove(pageName)
            dispatchPause(pageName)
        }
        suspendedPages.remove(pageName)
        loadedPages.remove(pageName)
        dispatchUnload(pageName)
        PageViewModelRegistry.clear(pageName)
        removeLifecycle(pageName)
    }

    fun pausePage(pageName: String) {
        if (!resumedPages.contains(pageName)) {
            return
        }
        resumedPages.remove(pageName)
        // Removing the page from suspendedPages keeps a later resumeAllPages from showing it
        // again.
        suspendedPages.remove(pageName)
        dispatchPause(pageName)
    }

    fun pauseAllPages() {
        // The set is copied first because resumedPages changes inside the loop.
        val resumedSnapshot = resumedPages.toList()
        resumedSnapshot.forEach { pageName ->
            resumedPages.remove(pageName)
            suspendedPages.add(pageName)
            dispatchPause(pageName)
        }
    }

    fun resumeAllPages() {
        val pagesToResume = suspendedPages.toList()
        suspendedPages.clear()
        pagesToResume.forEach(::resumePage)
    }

    fun resumePage(pageName: String) {
        if (resumedPages.contains(pageName)) {
            return
        }
        // A page resumed before it was ever loaded gets its create callback first.
        if (!loadedPages.contains(pageName)) {
            loadedPages.add(pageName)
            dispatchLoad(pageName)
        }
        resumedPages.add(pageName)
        suspendedPages.remove(pageName)
        dispatchResume(pageName)
    }

    fun dispatchLoad(pageName: String) {
        pageLifecycles.values
            .asSequence()
            .filter { it.pageName.route == pageName }
            .forEach { dispatchLifecycleCallback(it.onPageCreate) }
    }

    fun dispatchUnload(pageName: String) {
        pageLifecycles.values.asSequence().filter { it.pageName.route == pageName }.forEach { dispatchLifecycleCallback(it.onPageDestroy) }
    }

    fun dispatchPause(pageName: String) {
        pageLifecycles.values.asSequence().filter { it.pageName.route == pageName }.forEach { dispatchLifecycleCallback(it.onPageHide) }
    }

    fun dispatchResume(pageName: String) {
        pageLifecycles.values.asSequence().filter { it.pageName.route == pageName }.forEach { dispatchLifecycleCallback(it.onPageShow) }
    }

    fun removeLifecycle(pageName: String) {
        pageLifecycles.remove(pageName)
    }

}
