/*
 * Click event plus an optional onSizeChange that receives a BindSize; it is a plain,
 * non-suspending callback.
 */
package app.ui.event

import app.bind.BindSize
import app.bind.BindUIClickFeedback

class ClickSizeEvent(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
    val onSizeChange: ((BindSize) -> Unit)? = null,
) : UiEvent()
