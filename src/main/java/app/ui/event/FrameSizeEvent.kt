/*
 * Click event with two optional non-suspend callbacks: onFrameChange receives a BindFrame and
 * onSizeChange a BindSize, and either may be null on its own.
 */
package app.ui.event

import app.bind.BindFrame
import app.bind.BindSize
import app.bind.BindUIClickFeedback

class FrameSizeEvent(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
    val onFrameChange: ((BindFrame) -> Unit)? = null,
    val onSizeChange: ((BindSize) -> Unit)? = null,
) : UiEvent()
