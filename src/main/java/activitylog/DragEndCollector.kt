/*
 * Passes the x and y coordinates unchanged to the view model's onVoicePressMove.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class DragEndCollector(private val viewModel: ChatMessageViewModelImpl) {
    suspend operator fun invoke(x: Float, y: Float) {
        viewModel.onVoicePressMove(x,y)
    }
}
