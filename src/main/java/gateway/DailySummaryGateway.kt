/*
 * Forwards a DailySummaryAllRequest to DailySummaryApi.fetchDailySummary and returns the
 * BaseResponse<DailySummaryAllResponse> unchanged; no caching happens here.
 */
package gateway

import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.DailySummaryAllResponse
import repository.DailySummaryApi
import app.renratec.request.DailySummaryAllRequest

object DailySummaryGateway {
    val repository = DailySummaryApi

    suspend fun fetchDailySummary(
        request: DailySummaryAllRequest,
    ): BaseResponse<DailySummaryAllResponse> = repository.fetchDailySummary(request)
}
