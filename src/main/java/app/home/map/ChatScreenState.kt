/*
 * Holds the chat screen's UI state as Compose snapshot state: each public property reads and
 * writes its own private MutableState, so a composable reading a property recomposes when it is
 * set. The nine values are independent, and nothing here keeps flags such as isSending, isLoading
 * and isRefreshing consistent with each other or with messages.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf


//语类－聊天界面状态
class ChatScreenState {
    /**
     * Starts empty; any string, including blank, is accepted.
     */
    private val _inputText = mutableStateOf("")
    //键名－输入文字
    var inputText: String
        //取输入文字
        get() = _inputText.value
        //设输入文字
        set(value) { _inputText.value = value }

    /**
     * Null until a caller sets it, so "no message yet" stays distinct from an id of 0.
     */
    private val _lastMessageId = mutableStateOf<Long?>(null)
    //键名－最新消息ID
    var lastMessageId: Long?
        //取最新消息ID
        get() = _lastMessageId.value
        //设最新消息ID
        set(value) { _lastMessageId.value = value }

    private val _searchQuery = mutableStateOf("")
    //键名－搜索查询
    var searchQuery: String
        //取搜索查询
        get() = _searchQuery.value
        //设搜索查询
        set(value) { _searchQuery.value = value }

    private val _isLoading = mutableStateOf(false)
    //键名－是否加载中
    var isLoading: Boolean
        //取是否加载中
        get() = _isLoading.value
        //设是否加载中
        set(value) { _isLoading.value = value }

    /**
     * Updates happen by assigning a whole new list; under mutableStateOf's default structural
     * equality, assigning a list equal to the current one does not notify readers.
     */
    private val _messages = mutableStateOf<List<ChatHistoryItemModel>>(emptyList())
    //键名－消息列表
    var messages: List<ChatHistoryItemModel>
        //取消息列表
        get() = _messages.value
        //设消息列表
        set(value) { _messages.value = value }

    private val _isRefreshing = mutableStateOf(false)
    //键名－是否refreshing
    var isRefreshing: Boolean
        //取是否refreshing
        get() = _isRefreshing.value
        //设是否refreshing
        set(value) { _isRefreshing.value = value }

    private val _isSending = mutableStateOf(false)
    //键名－是否发送中
    var isSending: Boolean
        //取是否发送中
        get() = _isSending.value
        //设是否发送中
        set(value) { _isSending.value = value }

    private val _isConnected = mutableStateOf(false)
    //键名－是否connected
    var isConnected: Boolean
        //取是否connected
        get() = _isConnected.value
        //设是否connected
        set(value) { _isConnected.value = value }

    /**
     * Null until a first sync time is recorded.
     */
    private val _lastSyncTime = mutableStateOf<Long?>(null)
    //键名－最新同步时间
    var lastSyncTime: Long?
        //取最新同步时间
        get() = _lastSyncTime.value
        //设最新同步时间
        set(value) { _lastSyncTime.value = value }
}
