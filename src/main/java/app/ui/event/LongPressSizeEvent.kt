/*
 * Adds an optional onLongPress, which takes no argument, and an onSizeChange taking a BindSize;
 * neither suspends, unlike onClick.
 */
package app.ui.event

import app.bind.BindSize
import app.bind.BindUIClickFeedback

class LongPressSizeEvent(
    override val onClick: (suspend () -> Unit)? = null,
    override val onClickFeedback: BindUIClickFeedback = BindUIClickFeedback.NONE,
    val onLongPress: (() -> Unit)? = null,
    val onSizeChange: ((BindSize) -> Unit)? = null,
) : UiEvent()
