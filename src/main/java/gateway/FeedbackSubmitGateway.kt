package gateway

import app.renratec.bind.repository.request.FeedbackSubmitRequest
import app.renratec.bind.repository.response.BaseResponse
import datasource.FeedbackSubmitRepository

/**
 * Delegates straight to FeedbackSubmitRepository; the payload type is Any, so callers should check
 * status only.
 */
object FeedbackSubmitGateway {
    private val repository = FeedbackSubmitRepository
    suspend fun submitFeedback(request: FeedbackSubmitRequest): BaseResponse<Any> =
        repository.submitFeedback(request)
}
