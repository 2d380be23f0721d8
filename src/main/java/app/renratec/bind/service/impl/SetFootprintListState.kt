/*
 * Replaces footprintList; onSliderValueChange uses it to publish the list with one item flagged
 * selected.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.PositionFootprintsResponse
import gb.FootprintState

class SetFootprintListState(private val list: List<PositionFootprintsResponse>) :
    (FootprintState) -> FootprintState {

    override fun invoke(prev: FootprintState) =
        prev.copy(
            footprintList = list
        )
}
