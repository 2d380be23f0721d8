/*
 * Each emitted click is logged and then asks the service to make the bubbles visible for
 * BubbleSide.BOTH.
 */
package app.renratec.bind.service.impl

import bubble.BubbleSide

import kotlinx.coroutines.flow.FlowCollector

import logging.AppLogger

/**
 * 点击防抖收集器
 */
class ClickCollector(
    private val impl: HomeMapServiceServiceImpl,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        AppLogger.instance().log("test_collect 防抖后执行点击操作")
        impl.setBubbleVisibilityOf(BubbleSide.BOTH.type, true)
    }
}
