package app.facade2

import app.launch.FeedbackHistoryService
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.FeedbackHistoryResponse

/** The feedback history page's pages of sent feedback, handed on to FeedbackHistoryService. */
object FeedbackHistoryFacade {
    private val delegate = FeedbackHistoryService

    suspend fun fetchFeedbackHistory(pageSize: Int, currentPage: Int): BaseResponse<FeedbackHistoryResponse> =
        delegate.getFeedbackHistory(pageSize, currentPage)
}
