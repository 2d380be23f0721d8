/*
 * Empties the date list and leaves every other state field as it was.
 */
package app.renratec.bind.service.impl

import gb.FootprintState

object ClearDateListState : (FootprintState) -> FootprintState {
    override fun invoke(prev: FootprintState) =
        prev.copy(
            dateList = emptyList()
        )
}
