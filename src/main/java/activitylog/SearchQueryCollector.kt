/*
 * Passes the given query string unchanged to the view model's sendText.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class SearchQueryCollector(private val viewModel: ChatMessageViewModelImpl) {
    suspend operator fun invoke(query: String) {
        viewModel.sendText(query)
    }
}
