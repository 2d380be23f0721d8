/*
 * Holds a web view screen's source type, search query, messages and loading flag as separate
 * Compose states behind plain properties, so composables reading them recompose on change. Strings
 * start empty and isLoading starts false; no setter checks or links values.
 */
package app.home.map

import androidx.compose.runtime.mutableStateOf

import enums.EndpointType

//语类－WebView状态
class WebViewState {
    /**
     * Defaults to EndpointType.REMOTE_URL until a caller assigns another source.
     */
    private val _sourceType = mutableStateOf(EndpointType.REMOTE_URL)
    //键名－源类型
    var sourceType: EndpointType
        //取源类型
        get() = _sourceType.value
        //设源类型
        set(value) { _sourceType.value = value }

    private val _searchQuery = mutableStateOf("")
    //键名－搜索查询
    var searchQuery: String
        //取搜索查询
        get() = _searchQuery.value
        //设搜索查询
        set(value) { _searchQuery.value = value }

    /**
     * Starts as an empty string rather than null, so readers test emptiness.
     */
    private val _errorMessage = mutableStateOf("")
    //键名－错误消息
    var errorMessage: String
        //取错误消息
        get() = _errorMessage.value
        //设错误消息
        set(value) { _errorMessage.value = value }

    private val _hint = mutableStateOf("")
    //键名－提示
    var hint: String
        //取提示
        get() = _hint.value
        //设提示
        set(value) { _hint.value = value }

    private val _statusText = mutableStateOf("")
    //键名－状态文字
    var statusText: String
        //取状态文字
        get() = _statusText.value
        //设状态文字
        set(value) { _statusText.value = value }

    private val _isLoading = mutableStateOf(false)
    //键名－是否加载中
    var isLoading: Boolean
        //取是否加载中
        get() = _isLoading.value
        //设是否加载中
        set(value) { _isLoading.value = value }
}
