/*
 * List scroll event whose five extra callbacks are optional suspend functions;
 * onVisibleItemsChanged gets a list of Ints, onScrollTargetVisible a BindListScroll, and the other
 * three take no arguments.
 */
package app.ui.event

import app.bind.BindListScroll
import app.bind.BindUIClickFeedback

class ScrollListEvent(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
    val onTouchStart: (suspend () -> Unit)? = null,
    val onReachStart: (suspend () -> Unit)? = null,
    val onReachEnd: (suspend () -> Unit)? = null,
    val onVisibleItemsChanged: (suspend (List<Int>) -> Unit)? = null,
    val onScrollTargetVisible: (suspend (BindListScroll) -> Unit)? = null,
) : UiEvent()
