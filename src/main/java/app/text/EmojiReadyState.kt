/*
 * Supplies a Compose State that becomes true once EmojiCompat finishes loading. The result is
 * cached in a field, and an init callback swaps it for a constant once loading succeeds or fails.
 */
package app.text

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.emoji2.text.EmojiCompat

/**
 * 表情确认是否加载完成
 */
class EmojiReadyState : ReadyStateSource {

    /**
     * Null until EmojiCompat is configured, so getReadyState can retry later.
     */
    private var state: State<Boolean>? = if (EmojiCompat.isConfigured()) createReadyState() else null

    override fun getReadyState(): State<Boolean> {
        val readyState = state
        if (readyState != null) return readyState
        // Not cached, so a call after EmojiCompat is configured builds a real state.
        return if (EmojiCompat.isConfigured()) createReadyState().also { state = it } else FalseStateHolder.falseState
    }

    private fun createReadyState(): State<Boolean> {
        val emojiCompat = EmojiCompat.get()
        return if (emojiCompat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            BooleanValue(true)
        } else {
            // Observers hold this mutable state, which the callback flips to true; on failure it
            // stays false.
            mutableStateOf(value = false).apply {
                emojiCompat.registerInitCallback(ReadyCallback(callback = this, receiver = this@EmojiReadyState))
            }
        }
    }

    private class ReadyCallback(private val callback: MutableState<Boolean>, private val receiver: EmojiReadyState) : EmojiCompat.InitCallback() {

        override fun onInitialized() {
            callback.value = true
            receiver.state = BooleanValue(true)
        }

        override fun onFailed(throwable: Throwable?) {
            receiver.state = FalseStateHolder.falseState
        }
    }
}
