/*
 * Carries only the click handler and feedback, defaulting to null and NONE.
 */
package app.ui.event

import app.bind.BindUIClickFeedback

class ClickEvent(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
) : UiEvent()
