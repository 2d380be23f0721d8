/*
 * Same shape as LayoutSizeEvent and SizeEvent: click handler, feedback, and an optional BindSize
 * onSizeChange callback.
 */
package app.ui.event

import app.bind.BindSize
import app.bind.BindUIClickFeedback

class ResizeEvent(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
    val onSizeChange: ((BindSize) -> Unit)? = null,
) : UiEvent()
