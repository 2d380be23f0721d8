/*
 * Fetches position segment data from "/position/segment" through the shared HTTP client.
 */
package repository

import app.renratec.bind.repository.request.PositionSegmentRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.PositionSegmentResponse
import network.HttpApiClient

object PositionSegmentApi {

    suspend fun fetchSegment(
        request: PositionSegmentRequest,
    ): BaseResponse<PositionSegmentResponse> {
        // The type token makes the response data a PositionSegmentResponse, which callers read
        // from BaseResponse.
        return HttpApiClient.execute(
            "/position/segment",
            request,
            PositionSegmentType().responseType()
        )
    }
}
