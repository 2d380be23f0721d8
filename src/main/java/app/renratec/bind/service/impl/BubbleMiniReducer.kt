/*
 * Replaces only the mini part of the state's bubble data and logs the new value first.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.util.account.bean.IndexUpdateBubbleMiniBean

import formatting.ValueFormatter

import logging.AppLogger

import mapstate.HomeMapState

object BubbleMiniReducer {
    fun reduce(
        collectAndUpdate: HomeMapState,
        mini: IndexUpdateBubbleMiniBean,
    ): HomeMapState {
        AppLogger.instance().log("test_collect. 更新小气泡的信息 bubbleInfo: ${ValueFormatter.format(mini)}")
        // The nested copy keeps every other bubbleBean field and all other state fields unchanged.
        return collectAndUpdate.copy(
            bubbleBean = collectAndUpdate.bubbleBean.copy(mini = mini),
        )
    }
}
