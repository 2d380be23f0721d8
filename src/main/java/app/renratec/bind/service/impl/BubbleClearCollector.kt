/*
 * Collects clear-bubble signals and posts an event that resets the bubble config to defaults only
 * when the value is true.
 */
package app.renratec.bind.service.impl

import formatting.ValueFormatter

import kotlinx.coroutines.flow.FlowCollector

import logging.AppLogger

/**
 * 清除气泡信息
 */
class BubbleClearCollector(
    private val impl: HomeMapServiceServiceImpl,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        AppLogger.instance().log("test_collect. 更新气泡的信息 clearBubble: ${ValueFormatter.format(value)}")
        // A false emission is logged and nothing is posted.
        if (value) {
            impl.postEventOf { ClearBubbleReducer.reduce(it) }
        }
    }
}
