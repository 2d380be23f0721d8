/*
 * Sealed base class; every subclass must supply onClick and onClickFeedback as overrides.
 */
package app.ui.event

import app.bind.BindUIClickFeedback

/** 事件协议 */

sealed class UiEvent {
    abstract val onClick: (suspend () -> Unit)?
    abstract val onClickFeedback: BindUIClickFeedback
    val feedback = BindUIClickFeedback.NONE
}
