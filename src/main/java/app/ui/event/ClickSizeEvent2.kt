/*
 * Click event that also reports size changes, through a plain callback that does not suspend,
 * unlike onClick.
 */
package app.ui.event

import app.bind.BindSize
import app.bind.BindUIClickFeedback

class ClickSizeEvent2(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
    val onSizeChange: ((size: BindSize) -> Unit)? = null,
) : UiEvent()
