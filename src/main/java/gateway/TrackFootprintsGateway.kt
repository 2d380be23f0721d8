/*
 * Forwards a TrackFootprintsRequest to TrackFootprintsApi.fetchTrackMemories and returns the
 * BaseResponse wrapping a list of TrackFootprintsResponse entries unchanged, without sorting or
 * filtering.
 */
package gateway

import app.renratec.bind.repository.request.TrackFootprintsRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.TrackFootprintsResponse
import repository.TrackFootprintsApi

object TrackFootprintsGateway {
    val repository = TrackFootprintsApi

    suspend fun fetchTrackFootprints(
        request: TrackFootprintsRequest,
    ): BaseResponse<List<TrackFootprintsResponse>> = repository.fetchTrackMemories(request)
}
