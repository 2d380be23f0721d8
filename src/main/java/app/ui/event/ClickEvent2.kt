/*
 * Event with an optional suspending click handler; feedback defaults to NONE.
 */
package app.ui.event

import app.bind.BindUIClickFeedback

class ClickEvent2(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
) : UiEvent()
