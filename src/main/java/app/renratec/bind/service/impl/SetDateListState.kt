/*
 * Replaces the date list with freshly built entries, which selectDate then copies with their
 * selection flags.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.intent.FootprintDateItemIntent
import gb.FootprintState

class SetDateListState(
    private val list: List<FootprintDateItemIntent>,
) : (FootprintState) -> FootprintState {

    override fun invoke(
        prev: FootprintState
    ) = prev.copy(
        dateList = list
    )
}
