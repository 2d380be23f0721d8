/*
 * Fetches track memories from /track/memories with a POST and returns a BaseResponse holding a
 * list of TrackFootprintsResponse. The List inside the token keeps the element type available for
 * parsing.
 */
package repository

import app.renratec.bind.repository.request.TrackFootprintsRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.TrackFootprintsResponse
import network.HttpApiClient

object TrackFootprintsApi {

    suspend fun fetchTrackMemories(request: TrackFootprintsRequest): BaseResponse<List<TrackFootprintsResponse>> {
        return HttpApiClient.client.post(
            "/track/memories",
            request,
            object : HttpApiClient.ResponseTypeToken<List<TrackFootprintsResponse>>() {}.type()
        )
    }
}
