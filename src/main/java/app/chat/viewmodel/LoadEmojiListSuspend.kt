package app.chat.viewmodel

import emoji.EmojiItem

class LoadEmojiListSuspend(
    private val viewModel: HomeViewModelImpl
) {

    /**
     * Hands the list to the partner location source unchanged.
     */
    suspend  fun applyEmojiList(emojiList: List<EmojiItem>) {

        viewModel.partnerLocationSource.setMarkers(emojiList)

    }

}
