/*
 * Tracks whether the emoji panel is open as an observable StateFlow, with open and close setting
 * it to true or false. Incoming emoji lists are logged and passed to the shared ChatRepository
 * instance.
 */
package app.renratec.bind.service.impl

import androidx.lifecycle.ViewModel
import app.renratec.bind.exchange.emoji.bean.EmojiBean
import app.renratec.bind.singleton.ChatRepository
import kotlinx.coroutines.flow.StateFlow
import xc.LOG
import z7.mutableStateFlowDelegate

/**
 * Emoji 面板相关服务逻辑。
 */
internal class EmojiServiceImpl : ViewModel() {

    private val logTag = "EmojiService"

    // 是否展示emoji面板
    private val showEmojiPanelState = mutableStateFlowDelegate(false)
    /**
     * Observers get a read-only view; writes go only through the delegate's mutableFlow.
     */
    val showEmojiPanel: StateFlow<Boolean> by showEmojiPanelState

    fun setEmojiList(emojiList: List<EmojiBean>) {
        LOG.info("$logTag 收到emoji消息 ${emojiList.size}")
        ChatRepository.instance.updateEmojis(emojiList)
    }

    // 隐藏表情面板
    fun closeEmojiPanel() {
        LOG.info("$logTag 隐藏emoji面板")
        showEmojiPanelState.mutableFlow.value = false
    }

    // 显示表情面板
    fun openEmojiPanel() {
        LOG.info("$logTag 显示emoji面板")
        showEmojiPanelState.mutableFlow.value = true
    }
}
