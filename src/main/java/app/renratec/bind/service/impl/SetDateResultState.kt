/*
 * Stores the wrapped date-list result in dateResults; requestDateList hands this object to
 * requestData for that purpose.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.PositionDateResponse
import ec.ResultWrapper
import gb.FootprintState

object SetDateResultState :
    (FootprintState, ResultWrapper<List<PositionDateResponse>>) -> FootprintState {

    override fun invoke(prev: FootprintState, res: ResultWrapper<List<PositionDateResponse>>) =
        prev.copy(
            dateResults = res
        )
}
