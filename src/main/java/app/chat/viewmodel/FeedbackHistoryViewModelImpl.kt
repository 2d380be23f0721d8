/*
 * Loads the feedback history page by page into one shared ConversationListState and maps each
 * returned item into a list row with a formatted time and a localized reply text. Creating the
 * view model loads the first page, and loadNextPage runs the same path again. paginationData uses
 * state.flag so that only one request runs at a time. Results are applied on the main dispatcher
 * through postState. Links and the submit page open through navigation.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.obo.ActionOpenUrlOBO
import app.renratec.bind.repository.response.FeedbackHistoryItem
import app.renratec.bind.repository.response.FeedbackHistoryResponse
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.ToastFacade
import app.facade2.FeedbackHistoryFacade
import app.home.map.ConversationListState
import app.bridge2.DateBridge
import app.bridge2.StringBridge
import enums.PageType
import enums.ResultCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import params.InternalWebParam

class FeedbackHistoryViewModelImpl : ViewModel() {
    val state = ConversationListState()
    /**
     * When state.page equals this value, nothing has been loaded yet. The next fetch then starts
     * at startPage and replaces the list instead of appending to it.
     */
    var initialPage = 0

    private val pageSize = 20
    private val startPage = 1
    private val replyAmountKey = "REPLY_AMOUNT"

    init {
        initModel()
    }

    // 派发页面最新状态，覆盖 UI 订阅的数据
    private fun postState(next: ConversationListState) {
        // Copies the fields into the existing state object rather than replacing it, so code
        // holding a reference to state sees the update.
        state.items = next.items
        state.page = next.page
        state.count = next.count
        state.flag = next.flag
    }

    // 把 DTO 列表转换为 UI 列表模型（时间格式化 + 回复文案）
    fun mapHistoryItems(sourceList: List<FeedbackHistoryItem>): MutableList<ConversationListState.Item> {
        val list = mutableListOf<ConversationListState.Item>()
        sourceList.forEach {
            list.add(ConversationListState.Item(DateBridge.formatTimestamp(it.feedbackTime, null), it.description, it.label, it.chatUrl, buildReplyText(it.totalChatCount), it.unReadCount))
        }
        return list
    }

    // 拼装回复条目文案（读取模板 → 变量替换 → 输出）
    fun buildReplyText(totalChatCount: Int): String {
        // The REPLY_AMOUNT placeholder in the localized template is replaced by the count; for
        // example, 5 becomes "5".
        val map = mapOf(replyAmountKey to totalChatCount.toString())
        return StringBridge.renderTemplate(DeviceInfoFacade.localize("FeedbackHistory_Reply"), map)
    }

    // 初始化模型，首次抓取第一页数据
    fun initModel() {
        viewModelScope.launch {
            paginationData()
        }
    }

    public override fun onCleared() {

    }

    // 打开链接：空链接直接返回，否则跳转内置网页
    suspend fun openUrl(url: String) {
        // An empty link does nothing and triggers no navigation.
        if (StringBridge.isEmptyText(url)) return

        val actionParam = ActionOpenUrlOBO(null, url = url)
        NavigationFacade.navigateAndPopUpTo(PageType.INTERNAL_WEB_PAGE, InternalWebParam(action = actionParam), true, null)
    }

    suspend fun onPageRefresh() {

    }

    // 打开意见反馈填写页面
    suspend fun openFeedbackSubmit() {
        NavigationFacade.navigateAndPopUpTo(PageType.FEEDBACK_SUBMIT_PAGE, null, true, null)
    }

    // 加载下一页数据
    suspend fun loadNextPage() {
        paginationData()
    }

    // 拉取分页列表，处理翻页与空状态
    private suspend fun paginationData() {
        // The flag is true while a request is running, so an overlapping call returns without
        // fetching.
        if (state.flag) return
        if (state.page != initialPage) {
            // Stops once the last page is reached; for example, with page 3 and count 3, nothing
            // more is requested.
            if (state.page >= state.count) {
                return
            }
        }

        // For example, page 0 requests page 1, and page 2 requests page 3.
        val nextPage = if (state.page == initialPage) startPage else state.page + 1
        if (state.page == initialPage) {
            // Clears old items, count and flag before the first page is loaded.
            postState(ConversationListState())
        }

        state.flag = true
        ToastFacade.showLoading(null, null)
        try {
            val response = FeedbackHistoryFacade.fetchFeedbackHistory(pageSize, nextPage)
            if (response.code == ResultCode.SUCCESS.code && response.data != null) {
                val result = response.data as FeedbackHistoryResponse
                val items = mapHistoryItems(result.list)
                // Later pages are appended after the items already shown.
                val nextItems = if (state.page == initialPage) items else state.items + items
                AppEntry.scope.launch(Dispatchers.Main) {
                    val nextState = ConversationListState()
                    nextState.items = nextItems
                    nextState.page = nextPage
                    nextState.count = result.totalPage
                    nextState.flag = false
                    postState(nextState)
                }
            } else {
                // Clearing the flag on failure lets a later call retry; otherwise every further
                // load would be blocked.
                AppEntry.scope.launch(Dispatchers.Main) {
                    state.flag = false
                }
            }
        } catch (ignored: Exception) {
            AppEntry.scope.launch(Dispatchers.Main) {
                state.flag = false
            }
        } finally {
            // The loading indicator is hidden whether the request succeeds, fails or throws.
            ToastFacade.hideLoading()
        }
    }
}
