/*
 * Text-area UiEvent where onChange gets a String and onFocusChange a Boolean, both defaulting to
 * no-ops rather than null.
 */
package app.ui.event

import app.bind.BindUIClickFeedback

class BindUITextAreaEvent(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
    val onChange: suspend (String) -> Unit = {},
    val onFocusChange: suspend (Boolean) -> Unit = {},
) : UiEvent()
