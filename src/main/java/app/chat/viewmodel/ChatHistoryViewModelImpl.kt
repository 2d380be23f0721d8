/*
 * Drives a chat-history search screen by writing all results and flags into one shared
 * ChatScreenState. Keyword changes are debounced before querying, while a date pick queries at
 * once; both run the search on the IO dispatcher and then fill the first page. Scrolling to the
 * end appends the next page using the cursor that the previous page left in state. A version
 * counter is bumped by every new request and by reset, so any search that finishes after a newer
 * request started is thrown away.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import app.bridge2.DateBridge
import app.bridge2.FloatingWindowBridge
import app.bridge2.StringBridge
import app.bridge2.TaskBridge
import app.chat.obo.ChatMessageSearchPage
import app.facade.DeviceInfoFacade
import app.facade2.MessageFacade
import app.home.map.ChatHistoryItemModel
import app.home.map.ChatHistorySenderModel
import app.home.map.ChatScreenState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.util.Date
import state.UserHolder

/**
 * 聊天记录视图模型，负责聊天搜索和历史消息分页。
 */
class ChatHistoryViewModelImpl : ViewModel() {

    /** [state] 页面状态。 */
    val state = ChatScreenState()

    /** [debounceMillis] 表示聊天历史搜索防抖毫秒数。 */
    private val debounceMillis = 300L // 防抖时间
    /** [job] 表示Job任务。 */
    private var job: Job? = null // 查询协程
    /** [version] 表示执行版本。 */
    private var version = 0 // 版本校验

    init {
        // Starts with a localized placeholder; onDateSelected later replaces it with the formatted
        // date.
        state.searchQuery = DeviceInfoFacade.localize("global_placeholder_selection")
    }

    override fun onCleared() {
        // Bumping the version here makes any search still running drop its result instead of
        // writing into state.
        reset()
        super.onCleared()
    }

    /** 处理关键词变化，并重新调度查询任务。 */
    suspend fun onKeywordChanged(keyword: String) {
        // The bump comes before cancelling, so a query already past its debounce sees a changed
        // version and discards its page.
        val currentVersion = ++version
        cancelJob()
        state.inputText = keyword
        clearResults()
        val kw = state.inputText.trim()
        // With a blank keyword and no date chosen, nothing is queried and the busy flags are
        // cleared.
        if (StringBridge.isBlankText(kw) && state.lastMessageId == null) {
            state.isRefreshing = false
            state.isSending = false
            return
        }
        state.isSending = true
        // lastMessageId is passed on, so a date chosen earlier still filters the keyword search.
        scheduleQuery(kw, state.lastMessageId, currentVersion)
    }

    /** 关闭浮窗。 */
    suspend fun clearHistory() {
        FloatingWindowBridge.hideSoftInput()
    }

    /** 处理消息项点击：等待浮窗就绪后处理该消息。 */
    suspend fun onItemClick(msgId: String) {
        FloatingWindowBridge.hideSoftInputAndWait()
        MessageFacade.openMessage(msgId)
    }

    /** 处理日期选择结果，并立即按日期范围查询消息。 */
    suspend fun onDateSelected(date: Date) {
        val currentVersion = ++version
        cancelJob()
        val dateMillis = DateBridge.dateToMillis(date)
        // lastMessageId holds the chosen date in millis, not a message id, and is sent as the
        // second search argument.
        state.lastMessageId = dateMillis
        state.searchQuery = DateBridge.formatTimestamp(dateMillis, null)
        state.isLoading = false
        state.messages = emptyList()
        state.isConnected = false
        state.lastSyncTime = null
        state.isSending = true
        // Unlike keyword input, this skips the debounce and queries right away.
        query(state.inputText.trim(), dateMillis, currentVersion)
    }

    /** 触底加载下一页聊天记录，并校验版本号避免旧数据覆盖新状态。 */
    suspend fun onReachEnd() {
        // isSending blocks overlapping loads, isConnected carries page.hasMore, and an empty list
        // means no first page exists yet.
        if (state.isSending || !state.isConnected || state.messages.isEmpty()) return
        val currentVersion = version
        val kw = state.inputText
        val lastId = state.lastMessageId
        val lastTime = state.lastSyncTime
        state.isSending = true
        val page = withContext(Dispatchers.IO) {
            MessageFacade.searchMessages(kw, lastId, lastTime)
        }
        // If a new keyword, a new date or reset came in during the fetch, this page is dropped.
        if (currentVersion != version) {
            return
        }
        applyPage(page, true)
    }

    /** 立即关闭浮窗，不挂起。 */
    fun clearHistoryNow() {
        FloatingWindowBridge.hideSoftInput()
    }

    /** 显示加载状态。 */
    fun showLoading() {
        state.isLoading = true
    }

    /** 隐藏加载状态。 */
    fun hideLoading() {
        state.isLoading = false
    }

    /** 重置视图模型中的请求版本、任务和底部操作状态。 */
    fun reset() {
        // 增加版本，防止排队的流继续执行
        version++
        // 取消运行中的查询
        cancelJob()
        // 重置 UI 状态
        state.isSending = false
        state.isLoading = false
    }

    /** 取消当前正在执行或等待执行的搜索任务。 */
    private fun cancelJob() {
        job?.let { TaskBridge.cancelTask(it) }
        job = null
    }

    /** 清空当前搜索分页状态，准备展示新查询结果。 */
    private fun clearResults() {
        state.messages = emptyList()
        state.isConnected = false
        state.lastSyncTime = null
    }

    /** 使用防抖延迟调度搜索任务，并只允许最新版本真正查询。 */
    private fun scheduleQuery(keyword: String, lastMessageId: Long?, currentVersion: Int) {
        // Storing the task lets the next keyword change cancel it within the 300 ms window.
        job = TaskBridge.scheduleTask(debounceMillis) {
            query(keyword, lastMessageId, currentVersion)
        }
    }

    /** 在后台线程执行消息查询，并在主线程校验版本后回填搜索结果。 */
    private suspend fun query(
        keyword: String,
        lastMessageId: Long?,
        currentVersion: Int
    ) {
        val page = withContext(Dispatchers.IO) {
            MessageFacade.searchMessages(keyword, lastMessageId, null)
        }
        withContext(Dispatchers.Main) {
            // The version check and the state writes both run on Main, so a stale page never
            // reaches the list.
            if (currentVersion != version) {
                return@withContext
            }
            // The task has finished, so it is cleared and later cancelJob calls have nothing left
            // to cancel.
            job = null
            applyPage(page, false)
        }
    }

    /** 将搜索分页结果映射为 UI 消息列表，并更新分页偏移量。 */
    private fun applyPage(page: ChatMessageSearchPage, append: Boolean) {
        val newItems = page.resultList.map { msg ->
            ChatHistoryItemModel(
                id = msg.msgId,
                sender = ChatHistorySenderModel(
                    avatarUrl = (if (msg.isMe) UserHolder.selfAvatar else UserHolder.partnerAvatar).orEmpty(),
                    nickName = (if (msg.isMe) UserHolder.selfNickname else UserHolder.partnerNickname).orEmpty(),
                ),
                text = msg.text,
                dateText = DateBridge.formatTimestamp(msg.sendTime, null),
                timeText = DateBridge.formatTime(msg.sendTime)
            )
        }
        // Appends for onReachEnd and replaces for a first page; for example, 20 shown plus 20
        // fetched gives 40.
        state.messages = if (append) state.messages + newItems else newItems
        state.isRefreshing = true
        state.isSending = false
        // 使用分页偏移量，更新状态
        state.isConnected = page.hasMore
        state.lastSyncTime = page.nextSendTime
    }

}
