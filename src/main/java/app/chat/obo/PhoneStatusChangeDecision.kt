package app.chat.obo

/**
 * 功能：表示手机状态变化后的页面分发判断。
 * 参数：
 * status：本轮与上一轮进行比较后的手机状态。
 * isValueChanged：状态值是否真的发生变化。
 * shouldDispatch：当前是否允许把状态变化交给页面层处理。
 * 返回值：无。
 */
data class PhoneStatusChangeDecision(
    val status: PhoneStatus,
    val isValueChanged: Boolean,
    val shouldDispatch: Boolean,
)
