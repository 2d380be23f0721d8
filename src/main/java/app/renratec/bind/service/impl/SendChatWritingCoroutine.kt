/*
 * Builds a ChatWritingRequest from msg, logs its JSON form, then sends it through the writing
 * repository without using any result.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.repository.request.ChatWritingRequest
import json.JsonUtils
import log.LogUtils

/**
 * 发送 chat/writing 请求的协程。
 */
suspend fun sendChatWriting(impl: ChatServiceImpl, msg: String) {
    val request = ChatWritingRequest(msg)
    LogUtils.log("消息记录", "发送chat/writing：${JsonUtils.toJson(request)}")
    impl.writingRepository.send(request)
}
