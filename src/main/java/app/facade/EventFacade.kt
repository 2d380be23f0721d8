/*
 * Routes event subscription, emission and cancellation, keyed by EventType, to DebounceRegistry,
 * so all three calls for one type meet in the same registry.
 */
package app.facade

import app.audio.DebounceRegistry
import enums.EventType
import kotlinx.coroutines.CoroutineScope

/**
 * 事件门面 - 统一管理事件防抖
 */
object EventFacade {
    private val delegate = DebounceRegistry
    /**
     * 订阅指定类型的事件
     */
    fun <T> subscribe(
        type: EventType,
        scope: CoroutineScope,
        callback: suspend (T) -> Unit
    ) {
        delegate.register(type, scope, callback)
    }
    /**
     * 发送事件
     */
    fun <T> emit(type: EventType, data: T?) {
        delegate.trigger(type, data)
    }
    /**
     * 取消指定类型的事件调度
     */
    fun cancel(type: EventType) {
        delegate.cancel(type)
    }
}
