/*
 * Routes every ready-state request to an EmojiReadyState created when this object initializes.
 */
package app.text

import androidx.compose.runtime.State

object ReadyStateProvider : ReadyStateSource {
    private var delegate: ReadyStateSource = EmojiReadyState()

    override fun getReadyState(): State<Boolean> = delegate.getReadyState()
}
