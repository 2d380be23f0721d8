/*
 * Returned from the page's DisposableEffect, so leaving composition calls reset on the chat
 * history view model.
 */
package activitylog

import androidx.compose.runtime.DisposableEffectResult
import app.chat.viewmodel.ChatHistoryViewModelImpl

class ViewModelDisposer(val viewModel: ChatHistoryViewModelImpl) : DisposableEffectResult {

    override fun dispose() {
        viewModel.reset()
    }
}
