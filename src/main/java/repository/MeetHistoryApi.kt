/*
 * Posts a MeetHistoryRequest to /meet/history through HttpApiClient.client and returns a
 * BaseResponse<MeetHistoryResponse>.
 */
package repository

import app.renratec.bind.repository.request.MeetHistoryRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.MeetHistoryResponse
import network.HttpApiClient

/** /meet/history：响应为 MeetHistoryResponse。 */
object MeetHistoryApi {

    /**
     * The MeetHistoryResponse argument must match the data type declared in fetchMeetHistory's
     * return type.
     */
    class MeetHistoryResponseType : HttpApiClient.ResponseTypeToken<MeetHistoryResponse>()

    suspend fun fetchMeetHistory(request: MeetHistoryRequest): BaseResponse<MeetHistoryResponse> {
        return HttpApiClient.client.post("/meet/history", request, MeetHistoryResponseType().type)
    }
}
