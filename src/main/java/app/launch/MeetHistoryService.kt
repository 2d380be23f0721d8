/*
 * Fetches one page of meet history by putting page number and size into a MeetHistoryRequest and
 * returning the gateway's wrapped response as given.
 */
package app.launch

import app.renratec.bind.repository.request.MeetHistoryRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.MeetHistoryResponse
import gateway.MeetHistoryGateway

object MeetHistoryService {

    suspend fun fetchMeetHistory(pageSize: Int, currentPage: Int): BaseResponse<MeetHistoryResponse> {
        val request = MeetHistoryRequest(currentPage = currentPage, pageSize = pageSize)
        return MeetHistoryGateway.fetchMeetHistory(request = request)
    }
}
