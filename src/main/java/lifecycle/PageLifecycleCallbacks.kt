/*
 * Pairs a page type with four suspend callbacks for its create, destroy, show and hide events.
 */
package lifecycle

import enums.PageType

class PageLifecycleCallbacks(
    val pageName: PageType,
    val onPageCreate: suspend () -> Unit,
    val onPageDestroy: suspend () -> Unit,
    val onPageShow: suspend () -> Unit,
    val onPageHide: suspend () -> Unit
)
