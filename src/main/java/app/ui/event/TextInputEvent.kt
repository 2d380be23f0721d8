/*
 * Text input event. Its click fields match the other events, while the change, focus and submit
 * handlers default to no-op lambdas rather than null.
 */
package app.ui.event

import app.bind.BindUIClickFeedback

class TextInputEvent(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
    val onChange: suspend (content: String) -> Unit = {},
    val onFocusChange: suspend (focused: Boolean) -> Unit = {},
    val onSubmit: suspend () -> Unit = {},
) : UiEvent()
