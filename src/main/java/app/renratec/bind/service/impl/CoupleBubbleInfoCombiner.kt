/*
 * Pairs a bubble bean with a visibility flag, bean first and flag second.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.util.account.bean.IndexUpdateBubbleBean

private object CoupleBubbleInfoCombiner {
    fun createBubblePair(
        bubbleInfo: IndexUpdateBubbleBean,
        visible: Boolean,
    ): Pair<IndexUpdateBubbleBean, Boolean> = Pair(bubbleInfo, visible)
}
