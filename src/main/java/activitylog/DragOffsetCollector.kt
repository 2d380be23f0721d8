/*
 * Passes the x and y coordinates unchanged to the view model's onVoicePressDown.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class DragOffsetCollector(private val viewModel: ChatMessageViewModelImpl) {
    suspend operator fun invoke(x: Float, y: Float) {
        viewModel.onVoicePressDown(x,y)
    }
}
