/*
 * Forwards a MeetHistoryRequest to MeetHistoryApi.fetchMeetHistory and returns the
 * BaseResponse<MeetHistoryResponse> as received, without paging or caching of its own.
 */
package gateway

import app.renratec.bind.repository.request.MeetHistoryRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.MeetHistoryResponse
import repository.MeetHistoryApi

object MeetHistoryGateway {
    val repository = MeetHistoryApi

    suspend fun fetchMeetHistory(request: MeetHistoryRequest): BaseResponse<MeetHistoryResponse> =
        repository.fetchMeetHistory(request)
}
