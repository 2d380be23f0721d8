/*
 * Click event with three optional plain callbacks, onSuccess, onError and onRenderReady; unlike
 * onClick, they are not suspend functions.
 */
package app.ui.event

import app.bind.BindUIClickFeedback

class ClickResultEvent(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
    val onSuccess: (() -> Unit)? = null,
    val onError: (() -> Unit)? = null,
    val onRenderReady: (() -> Unit)? = null,
) : UiEvent()
