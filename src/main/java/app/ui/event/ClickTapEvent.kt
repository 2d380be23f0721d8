/*
 * Plain click event: a nullable suspend onClick and feedback defaulting to NONE.
 */
package app.ui.event

import app.bind.BindUIClickFeedback

class ClickTapEvent(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
) : UiEvent()
