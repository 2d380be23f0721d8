/*
 * POSTs to /dailySummary/all and returns BaseResponse<DailySummaryAllResponse>. Its request type
 * is imported from app.renratec.request, unlike the other request imports here.
 */
package repository

import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.DailySummaryAllResponse
import network.HttpApiClient
import app.renratec.request.DailySummaryAllRequest

object DailySummaryApi {

    suspend fun fetchDailySummary(request: DailySummaryAllRequest): BaseResponse<DailySummaryAllResponse> {
        return HttpApiClient.client.post(
            "/dailySummary/all",
            request,
            object : HttpApiClient.ResponseTypeToken<DailySummaryAllResponse>() {}.type()
        )
    }
}
