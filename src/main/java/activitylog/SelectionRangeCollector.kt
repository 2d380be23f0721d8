/*
 * Passes the from and to positions and the EmojiItem unchanged to the view model's
 * playEmojiAnimation.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl
import emoji.EmojiItem

class SelectionRangeCollector(private val viewModel: ChatMessageViewModelImpl) {
    suspend operator fun invoke(from: Int, to: Int, emoji: EmojiItem) {
        viewModel.playEmojiAnimation(from, to, emoji)
    }
}
