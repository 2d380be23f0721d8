/*
 * Backs the chat settings screen: it builds the initial state from current setting values, keeps
 * that state in step with setting flows, and emits an effect for each item tap. It also restores
 * chat history one page at a time. The restore shares pageNumber, restoredCount and the
 * isRequesting flag across chained requests. restoreChatData starts it, and each page's success
 * handler fetches the next page.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.R
import app.renratec.bind.repository.impl.ChatPageRepositoryImpl
import app.renratec.bind.request.ChatPageRequest
import app.renratec.bind.singleton.ChatRepository
import base.BaseViewModel
import base.PageEvent
import base.ResultWrapper
import chatsetting.ChatSettingState
import chatsetting.ClearChatEffect
import chatsetting.OpenDiyEffect
import chatsetting.RestoreDisabledEffect
import chatsetting.RestoreEnabledEffect
import config.AppConfig
import kotlinx.coroutines.delay
import repository.ChatPageRepository
import section.SettingSection
import setting.ChatSettingItem

class ChatSettingServiceImpl : BaseViewModel<ChatSettingState, Any>() {
    private val TAG = "ChatSettingServiceImpl"
    private val isFirstLoad = java.util.concurrent.atomic.AtomicBoolean(true)
    private val repository: ChatPageRepository = ChatPageRepositoryImpl()
    /**
     * Set while a restore is running. Only the last-page and error paths clear it, so
     * restoreChatData calls are ignored until one of them runs.
     */
    private val isRequesting = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * Page to fetch next, starting at 1. It goes back to 1 when a restore finishes or fails.
     */
    private var pageNumber = 1
    /**
     * Running total of chats saved across all pages of the current restore.
     */
    private var restoredCount = 0
    /**
     * Seeds the state with current values, so the screen has real values before any flow collected
     * in init emits.
     */
    override fun createState(): ChatSettingState {
        val isEnabled = settings().enabledFlow().value
        val isDomainOpen = searchStore().keywordFlow().value
        val unread = unreadStore().currentCount(false)
        val isSecondEnabled = AppConfig.secondSwitch().current()
        return ChatSettingState(
            isEnabled = isEnabled,
            keyword = isDomainOpen,
            unread = unread,
            sections = listOf(
                SettingSection(
                    R.string.chat_setting_diy,
                    listOf(
                        ChatSettingItem.DIY
                    )
                ),
                SettingSection(
                    R.string.chat_setting_data,
                    listOf(
                        ChatSettingItem.RESTORE,
                        ChatSettingItem.CLEAR
                    )
                )
            ),
            isSecondEnabled = isSecondEnabled
        )
    }

    init {
        // Each collector copies only its own field into the latest state, so sections and restore
        // progress are left as they are.
        collectAndUpdate(booleanFlow()) { isEnabled ->
            copy(isEnabled = isEnabled)
        }
        collectAndUpdate(stringFlow()) { isDomainOpen ->
            copy(keyword = isDomainOpen)
        }
        collectAndUpdate(AppConfig.secondSwitch().flow()) { isSecondEnabled ->
            copy(isSecondEnabled = isSecondEnabled)
        }
    }

    fun onItemClick(enum: ChatSettingItem) {
        when (enum) {
            ChatSettingItem.DIY -> emit(OpenDiyEffect)
            ChatSettingItem.RESTORE -> {
                // The flag is read at tap time, not taken from the state, and it picks which
                // restore effect the screen gets.
                if (settings().enabledFlow().value) {
                    emit(RestoreEnabledEffect)
                } else {
                    emit(RestoreDisabledEffect)
                }
            }

            ChatSettingItem.CLEAR -> emit(ClearChatEffect)
            else -> Unit
        }
    }

    fun onClearChat() {
        ChatRepository.clearChats()
        showToast(R.string.chat_setting_clear_success)
    }

    fun onConfirmReportUser() {
        launchTask {
            // Posts Loading, waits two seconds, then posts Success and shows a toast.
            postState { it.copy(reportResult = ResultWrapper.Loading) }
            delay(2000)
            postState { it.copy(reportResult = ResultWrapper.Success(true)) }
            showToast(R.string.chat_report_user_success)
        }
    }

    fun restoreChatData() {
        // Returns early while a restore is already in progress, so a repeated tap does not start a
        // second chain of pages.
        if (isRequesting.get()) return
        isRequesting.set(true)
        postState { it.copy(isRestoreActive = true) }
        requestChatPage()
    }

    // Restores chat history page by page until the last page has been saved.
    private fun requestChatPage() {
        // With totalPage 3 and pages of 20, 20 and 5 chats, pages 1, 2 and 3 are fetched in turn
        // and restoredCount reaches 45. The >= check also ends the restore on the first page when
        // totalPage is 0.
        launchRequest(
            request = { repository.fetchChatPage(ChatPageRequest(pageNumber)) },
            onSuccess = { data ->
                val isLastPage = data.currentPage >= data.totalPage
                ChatRepository.saveChats(data.list)
                restoredCount += data.list.size
                postState { it.copy(total = data.total, restoredCount = restoredCount) }
                if (isLastPage) {
                    logging.LogUtils.info("数据恢复", "成功：${restoredCount}条")
                    // Resets the counters so the next restore starts again at page 1 with a count
                    // of zero.
                    pageNumber = 1
                    restoredCount = 0
                    isRequesting.set(false)
                    postState { it.copy(isRestoreActive = false) }
                    showToast(R.string.dialog_roaming_success)
                    analytics.Analytics.track("RestoreSuccess")
                    sendEvent(PageEvent.Finish)
                } else {
                    // The next page is requested from inside this success callback, so pages load
                    // one after another and never in parallel.
                    pageNumber++
                    requestChatPage()
                }
            },
            onError = { msg ->
                logging.LogUtils.info("数据恢复", "失败：${msg}")
                pageNumber = 1
                restoredCount = 0
                isRequesting.set(false)
                postState { it.copy(isRestoreActive = false, total = 0, restoredCount = 0) }
                showToast(R.string.dialog_roaming_fail)
            },
            showLoading = true
        )
    }
}
