/*
 * Applies a chosen date without the scroll extras: it sets only the date label and the marked
 * list, leaving selectedIndex and selectedTimeMs as they were.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.intent.FootprintDateItemIntent
import gb.FootprintState

class DeselectDateState(
    private val intent: FootprintDateItemIntent,
    private val list: List<FootprintDateItemIntent>
) :
    (FootprintState) -> FootprintState {

    override fun invoke(prev: FootprintState) =
        prev.copy(
            selectedDate = intent.dateLabel,
            dateList = list
        )

}
