/*
 * Tracks the last binding flag in a shared Ref and asks the service to request data again when the
 * flag changes from false to true or from true to false.
 */
package app.renratec.bind.service.impl

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

import logging.AppLogger

/**
 * 绑定状态改变收集器
 */
class CameraBindingCollector(
    private val state: Ref.ObjectRef<Boolean>,
    private val impl: HomeMapServiceServiceImpl,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Repeated equal values request nothing, so only a change in either direction calls
        // requestData.
        if (state.element == false && value) {
            AppLogger.instance().log("test_camera 绑定状态改变 haveLover changed from false to true")
            // 执行绑定状态改变的操作
            impl.requestData()
        } else if (state.element == true && !value) {
            AppLogger.instance().log("test_camera 绑定状态改变 haveLover changed from true to false")
            // 执行解绑状态改变的操作
            impl.requestData()
        }
        // The value is stored after the check so that the next emission is compared against it.
        state.element = value
    }
}
