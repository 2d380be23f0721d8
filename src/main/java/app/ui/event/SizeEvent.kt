/*
 * Click event with an optional BindSize onSizeChange; every constructor parameter has a default,
 * so SizeEvent() compiles.
 */
package app.ui.event

import app.bind.BindSize
import app.bind.BindUIClickFeedback

class SizeEvent(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
    val onSizeChange: ((BindSize) -> Unit)? = null,
) : UiEvent()
