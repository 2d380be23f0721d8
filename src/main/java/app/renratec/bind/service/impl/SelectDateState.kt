/*
 * Applies a chosen date with the scroll extras: besides label and marked list, it puts
 * selectedIndex on the list's last index whichever entry was chosen, and stamps selectedTimeMs
 * with the current time.
 */
package app.renratec.bind.service.impl

import ad.TimeProvider
import app.renratec.bind.intent.FootprintDateItemIntent
import gb.FootprintState

class SelectDateState(
    private val intent: FootprintDateItemIntent,
    private val list: List<FootprintDateItemIntent>
) : (FootprintState) -> FootprintState {

    override fun invoke(prev: FootprintState) =
        prev.copy(
            selectedDate = intent.dateLabel,
            dateList = list,
            selectedIndex = list.lastIndex,
            selectedTimeMs = TimeProvider.epochMs()
        )

}
