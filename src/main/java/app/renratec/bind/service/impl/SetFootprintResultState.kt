/*
 * Stores the wrapped footprint result in footprintResults; requestFootprints hands this object to
 * requestData alongside its success and clearing callbacks.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.PositionFootprintsResponse
import ec.ResultWrapper
import gb.FootprintState

object SetFootprintResultState :
    (FootprintState, ResultWrapper<List<PositionFootprintsResponse>>) -> FootprintState {

    override fun invoke(prev: FootprintState, res: ResultWrapper<List<PositionFootprintsResponse>>) =
        prev.copy(
            footprintResults = res
        )
}
