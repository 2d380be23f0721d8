/*
 * On a true signal, resets the bubble config in the self avatar content to defaults and posts the
 * result through SelfAvatarReducer. A false signal is only logged.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.BubbleVisibleConfigBean

import formatting.ValueFormatter

import kotlinx.coroutines.flow.FlowCollector

import logging.AppLogger

/**
 * 清除气泡信息
 */
class SelfBubbleClearCollector(
    private val impl: HomeMapServiceServiceImpl,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        AppLogger.instance().log("test_collect. 更新气泡的信息 clearSelfBubble: ${ValueFormatter.format(value)}")
        if (value) {
            // 更新自己气泡内容
            val updatedContent = impl.mapState().value.selfProfileContent.copy(
                bubbleConfig = BubbleVisibleConfigBean(),
            )
            // Passes a bound reduce reference, so the service applies the prepared content as a
            // state event.
            impl.postEventOf(
                SelfAvatarReducer(updatedContent)::reduce,
            )
        }
    }
}
