/*
 * Drives an in-app WebView page that shows either a remote URL or an inline HTML string taken from
 * the navigation parameter. buildInitialState turns that parameter into a WebViewState,
 * restoreState copies it into pageState, and setupWebView configures the WebView once and then
 * loads from pageState, using lastLoadedUrl to skip repeated loads. WebView client events go
 * through the callback hooks on webViewHolder, and the init block sends each one back into this
 * class on the main dispatcher. canGoBackState and firstLoadingState are Compose state read by the
 * UI. The firstPageLoading flags make sure each loading indicator shown gets at most one hide.
 */
package app.chat.viewmodel

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.obo.ActionOpenUrlOBO
import app.bridge.DomainFacade
import app.bridge.PromoSlotFacade
import enums.EndpointType
import enums.PageType
import enums.PageType2
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.ToastFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import params.InternalWebParam
import app.home.map.WebViewState
import app.bridge2.DebugReportBridge
import app.bridge2.SignBridge
import app.bridge2.StringBridge
import app.facade2.WebFacade

/**
 * Keeps one WebView at a time through webViewHolder. Destroying it clears lastLoadedUrl and
 * jsInitialized, so the next WebView handed over gets full setup and a fresh load.
 */
class InternalWebViewModelImpl : ViewModel() {

    /**
     * True once setupWebView has installed settings, clients and the JavaScript interface on the
     * current WebView; both teardown paths set it back to false.
     */
    var jsInitialized = false
    /**
     * Started-but-not-finished means the loading indicator is showing. resetFlags sets both flags
     * back to false so the next load may show it again.
     */
    var firstPageLoadingStarted = false
    var firstPageLoadingFinished = false

    /**
     * Passes the chooser result to the WebView callback; parseResult yields null when the user
     * cancels. Unregistering frees the fixed registry key so the next chooser can register it
     * again.
     */
    private fun onFileChooserResult(
        launcher: ActivityResultLauncher<Intent>?,
        callback: ValueCallback<Array<Uri>>,
        result: ActivityResult
    ) {
        launcher?.unregister()
        callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
    }

    /**
     * Fields are reused here: searchQuery holds the URL, errorMessage the inline HTML, hint its
     * base URL, statusText the navigation title and isLoading the showWxBtn flag.
     */
    private val pageState = WebViewState()
    private val jsInterfaceName = "CloseCustomerChatPage"
    private val mimeType = "text/html"
    private val encoding = "UTF-8"
    private val historyUrl = ""
    private val inlineHtmlPrefix = "inline_html_"
    private val fileChooserTag = "internal_web_file_chooser"
    private val logTag = "内部网页"
    private val webViewHolder = WebPageState2()
    private val canGoBackState: MutableState<Boolean> = mutableStateOf(false)
    private val firstLoadingState: MutableState<Boolean> = mutableStateOf(false)
    fun canGoBack(): Boolean {
        return canGoBackState.value
    }
    /**
     * When the page is not first loading, the key is always the back key. When it is first
     * loading, the key is the back key only if the WebView has history, so firstLoading true with
     * canGoBack false gives an empty string.
     */
    fun getBackButtonKey(): String {
        if (!isFirstLoading()) return "navigationbar_back"
        if (canGoBack()) return "navigationbar_back"
        return ""
    }
    private var currentUrl = ""
    private var shareTitle = ""
    /**
     * The URL or inline-HTML key most recently loaded. A request that matches it is skipped until
     * a teardown path clears it.
     */
    private var lastLoadedUrl = ""
    private var pageParam: InternalWebParam? = null

    /**
     * pageState is filled right away, before load runs. Every hook switches to Main on
     * AppEntry.scope because WebView methods must run on the UI thread.
     */
    init {
        restoreState(buildInitialState())
        webViewHolder.bridge.setOnClosePage {
            AppEntry.scope.launch(Dispatchers.Main) { forceClose() }
        }
        // Covers the case where load ran before a WebView existed; setup and the content load
        // happen once the view arrives.
        webViewHolder.onWebViewReady = { view ->
            AppEntry.scope.launch(Dispatchers.Main) { setupWebView(view) }
        }
        // The client's onPageFinished calls this hook. It hides the first-page loading indicator
        // once and refreshes the back state.
        webViewHolder.onPageStarted = {
            AppEntry.scope.launch(Dispatchers.Main) { finishFirstPageAndRefresh() }
        }
        // doUpdateVisitedHistory calls this hook, so the back state follows every history change.
        webViewHolder.onPageFinished = {
            AppEntry.scope.launch(Dispatchers.Main) { refreshCanGoBack() }
        }
        webViewHolder.onError = {
            AppEntry.scope.launch(Dispatchers.Main) { destroyWebView() }
        }
    }

    fun getPageState(): WebViewState {
        return pageState
    }

    fun getWebViewHolder(): WebPageState2 {
        return webViewHolder
    }

    fun refreshCanGoBack() {
        updateCanGoBack(webViewHolder.webSettings.getWebView())
    }

    fun finishFirstPageAndRefresh() {
        finishFirstPageLoadingIfNeeded()
        updateCanGoBack(webViewHolder.webSettings.getWebView())
    }

    private fun buildInitialState(): WebViewState {
        // The param is handed out once: a later load (the page's create) rebuilds from the one kept here.
        val param = (NavigationFacade.getParam(PageType.INTERNAL_WEB_PAGE) as InternalWebParam? ?: pageParam).also { pageParam = it }
        val shareModel = param?.action ?: ActionOpenUrlOBO()
        val state = WebViewState()
        state.sourceType = param?.sourceType ?: EndpointType.REMOTE_URL
        // For inline HTML, the content and base URL are carried in errorMessage and hint.
        // currentUrl and shareTitle stay empty, so reportShare receives empty strings.
        if (state.sourceType == EndpointType.HTML_CONTENT) {
            val htmlContent = param?.localHtmlContent ?: ""
            state.searchQuery = ""
            state.errorMessage = htmlContent
            state.hint = param?.localHtmlBaseUrl ?: ""
            state.statusText = ""
            state.isLoading = false
            currentUrl = ""
            shareTitle = ""
            return state
        }
        // The normalized URL is what gets loaded. currentUrl keeps the raw url when it is present
        // and uses the normalized one only when it is null.
        val url = WebFacade.normalizeUrl(shareModel.url ?: "")
        state.searchQuery = url
        state.errorMessage = ""
        state.statusText = getNavigationTitle(shareModel)
        state.isLoading = shareModel.showWxBtn ?: false
        currentUrl = shareModel.url ?: url
        shareTitle = getShareUrl(shareModel)
        return state
    }

    fun isFirstLoading(): Boolean {
        return firstLoadingState.value
    }

    /**
     * The state is built before the coroutine, so the parameter is read immediately, and restore
     * and setup run later on Main. If no WebView exists yet, the launch stops there and
     * onWebViewReady does the setup later.
     */
    suspend fun load() {
        val state = buildInitialState()
        resetFlags()
        showFirstPageLoadingIfNeeded()
        AppEntry.scope.launch(Dispatchers.Main) {
            restoreState(state)
            val view = webViewHolder.webSettings.getWebView() ?: return@launch
            setupWebView(view)
        }
    }

    private fun loadContent(view: WebView) {
        if (pageState.sourceType == EndpointType.HTML_CONTENT) {
            loadHtmlContent(view)
            return
        }
        loadUrl(view, pageState.searchQuery)
    }

    /**
     * Inline HTML is keyed by a digest of its content, so loading the same string twice in a row
     * does nothing. An empty hint falls back to the BASE_URL domain.
     */
    private fun loadHtmlContent(view: WebView) {
        val htmlContent = pageState.errorMessage
        val cacheUrl = buildLocalHtmlUrl(htmlContent)
        val baseUrl = pageState.hint.let {
            if (StringBridge.isNullOrEmptyText(it)) {
                DomainFacade.resolveUrl(PageType2.BASE_URL)
            } else {
                it
            }
        }
        if (StringBridge.isNullOrEmptyText(cacheUrl) || StringBridge.isNullOrEmptyText(htmlContent)) return
        if (StringBridge.equalsText(lastLoadedUrl, cacheUrl, false)) return
        lastLoadedUrl = cacheUrl
        view.loadDataWithBaseURL(baseUrl, htmlContent, mimeType, encoding, historyUrl)
    }

    /**
     * An empty URL, or one equal to the last load, is ignored, so repeated setupWebView calls do
     * not reload the page.
     */
    private fun loadUrl(view: WebView, url: String) {
        if (StringBridge.isNullOrEmptyText(url)) return
        if (StringBridge.equalsText(lastLoadedUrl, url, false)) return
        lastLoadedUrl = url
        DebugReportBridge.writeLog(logTag, "加载", "url:$url")
        view.loadUrl(url)
    }

    /**
     * Without forceClose and with in-page history, this steps back inside the WebView. Otherwise
     * it leaves the page through navigation.
     */
    suspend fun handleBack(forceClose: Boolean) {
        val view = webViewHolder.webSettings.getWebView()
        if (!forceClose && canGoBack() && view != null) {
            view.goBack()
            return
        }
        NavigationFacade.goBack(null, null)
    }

    fun setCanGoBack(value: Boolean) {
        setCanGoBackState(value)
    }

    /**
     * Tears down first and then leaves the page, ignoring any in-page history; close does the
     * same.
     */
    suspend fun forceClose() {
        destroyWebView()
        handleBack(true)
    }

    suspend fun initialize() {
        setFirstLoading(NavigationFacade.isOnPage(PageType.INTERNAL_WEB_PAGE))
        setCanGoBackState(false)
        load()
    }

    fun destroy() {
        destroyWebView()
    }

    /**
     * With no history, the WebView is destroyed first, which also clears canGoBack, so handleBack
     * leaves the page. With history, it only steps back in the WebView.
     */
    suspend fun reload() {
        if (!canGoBack()) {
            destroyWebView()
        }
        handleBack(false)
    }

    suspend fun close() {
        destroyWebView()
        handleBack(true)
    }

    suspend fun reportShare() {
        WebFacade.shareToWeChat(currentUrl, shareTitle)
    }

    suspend fun refreshAfterReload() {
        updateCanGoBack(webViewHolder.webSettings.getWebView())
    }

    /**
     * Returning true tells WebView that the app owns filePathCallback, so every path that returns
     * true calls it exactly once, with null meaning cancelled. It returns false only when there is
     * no callback.
     */
    fun showFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        if (filePathCallback == null) return false
        val act = getHostActivity()
        if (act == null || fileChooserParams == null) {
            filePathCallback.onReceiveValue(null)
            return true
        }
        // Declared as a var before registering so the result lambda can capture it and unregister
        // its own registration.
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = act.activityResultRegistry.register(
            fileChooserTag,
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onFileChooserResult(launcher, filePathCallback, result) }
        // If launch throws, the registration is undone and the callback is cancelled, so the page
        // is not left waiting for a result.
        try {
            launcher.launch(fileChooserParams.createIntent())
        } catch (e: Throwable) {
            launcher.unregister()
            filePathCallback.onReceiveValue(null)
        }
        return true
    }

    /**
     * Null arguments become empty strings. The download runs in viewModelScope, so it is cancelled
     * when the ViewModel is cleared.
     */
    fun startDownload(url: String?, ua: String?, contentDisposition: String?, mime: String?) {
        viewModelScope.launch {
            WebFacade.downloadFile(
                url.orEmpty(), ua.orEmpty(), contentDisposition.orEmpty(), mime.orEmpty()
            )
        }
    }

    /**
     * A true result cancels WebView's own navigation. If appendUidParam changes the URL, the
     * changed URL is loaded instead. A downloadable URL starts a download, stops the page and
     * steps back when history exists.
     */
    private fun shouldOverrideUrl(view: WebView?, url: String): Boolean {
        val resolvedUrl = PromoSlotFacade.appendUidParam(url)
        if (!StringBridge.equalsText(resolvedUrl, url, false)) {
            view?.loadUrl(resolvedUrl)
            return true
        }
        val downloadable = WebFacade.isDownloadable(resolvedUrl)
        if (downloadable) {
            startDownload(resolvedUrl, view?.settings?.userAgentString, null, null)
            stopAndGoBack(view)
        }
        return downloadable
    }

    /**
     * Called when the render process is gone. Returning true tells WebView the app has handled it,
     * so the dead view is detached, destroyed and dropped from the holder, and any pending
     * first-page indicator is hidden.
     */
    fun releaseWebView(view: WebView?): Boolean {
        finishFirstPageLoadingIfNeeded()
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            view.setDownloadListener(null)
            view.webChromeClient = null
            view.removeAllViews()
            runCatching { view.destroy() }
        }
        lastLoadedUrl = ""
        jsInitialized = false
        setCanGoBackState(false)
        webViewHolder.webSettings.clear()
        return true
    }

    /**
     * Full teardown of the held WebView: stop loading, drop history and the JavaScript interface,
     * then destroy. Resetting lastLoadedUrl, jsInitialized and the holder lets a new WebView be
     * set up and load the same content again.
     */
    fun destroyWebView() {
        finishFirstPageLoadingIfNeeded()
        val view = webViewHolder.webSettings.getWebView()
        if (view != null) {
            view.stopLoading()
            view.clearHistory()
            view.removeJavascriptInterface(jsInterfaceName)
            view.setDownloadListener(null)
            view.webChromeClient = null
            view.removeAllViews()
            view.destroy()
        }
        lastLoadedUrl = ""
        jsInitialized = false
        setCanGoBackState(false)
        webViewHolder.webSettings.clear()
    }

    fun resetFlags() {
        firstPageLoadingStarted = false
        firstPageLoadingFinished = false
    }

    /**
     * Only a live ComponentActivity can host the chooser, because its activityResultRegistry is
     * used; a finishing or destroyed activity gives null.
     */
    private fun getHostActivity(): ComponentActivity? {
        val activity = AppEntry.getInstance().activityTracker.activityFlow.value
        return if (activity == null || activity.isFinishing || activity.isDestroyed) null else activity as? ComponentActivity
    }

    /**
     * Used after a download link: stops loading, steps back when possible, then reads canGoBack
     * from the view.
     */
    fun stopAndGoBack(view: WebView?) {
        if (view == null) return
        view.stopLoading()
        if (view.canGoBack()) view.goBack()
        updateCanGoBack(view)
    }

    fun setCanGoBackState(value: Boolean) {
        canGoBackState.value = value
    }

    fun setFirstLoading(value: Boolean) {
        firstLoadingState.value = value
    }

    /**
     * Shows the indicator only on the first call after resetFlags; later calls return early.
     */
    fun showFirstPageLoadingIfNeeded() {
        if (firstPageLoadingStarted) return
        firstPageLoadingStarted = true
        firstPageLoadingFinished = false
        AppEntry.scope.launch(Dispatchers.Main) { ToastFacade.showLoading(null, null) }
    }

    fun updateCanGoBack(view: WebView?) {
        setCanGoBack(view?.canGoBack() == true)
    }

    /**
     * Copies field by field so pageState keeps its identity, since getPageState always hands out
     * this same object.
     */
    fun restoreState(state: WebViewState) {
        pageState.sourceType = state.sourceType
        pageState.searchQuery = state.searchQuery
        pageState.errorMessage = state.errorMessage
        pageState.hint = state.hint
        pageState.statusText = state.statusText
        pageState.isLoading = state.isLoading
    }

    /**
     * The settings, download listener, clients and JavaScript interface are installed only once
     * per WebView, guarded by jsInitialized. Content loading runs on every call but is
     * deduplicated by lastLoadedUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(view: WebView) {
        if (!jsInitialized) {
            view.settings.javaScriptEnabled = true
            view.settings.domStorageEnabled = true
            view.settings.javaScriptCanOpenWindowsAutomatically = true
            view.settings.allowFileAccess = true
            view.settings.allowContentAccess = true
            view.setDownloadListener { url, ua, contentDisposition, mime, _ ->
                startDownload(url, ua, contentDisposition, mime)
            }
            view.webViewClient = object : WebViewClient() {
                override fun doUpdateVisitedHistory(
                    view: WebView?,
                    url: String?,
                    isReload: Boolean
                ) {
                    // Sends the event to the holder's onPageFinished hook, which the init block
                    // sets to refreshCanGoBack.
                    super.doUpdateVisitedHistory(view, url, isReload)
                    webViewHolder.onPageFinished()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Sends the event to the holder's onPageStarted hook, which the init block
                    // sets to finishFirstPageAndRefresh.
                    webViewHolder.onPageStarted()
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    DebugReportBridge.writeLog(logTag, "错误", description ?: "")
                }

                override fun onRenderProcessGone(
                    view: WebView?,
                    detail: RenderProcessGoneDetail?
                ): Boolean {
                    return releaseWebView(view)
                }

                // Both overloads share shouldOverrideUrl; this one receives a request object, the
                // string overload a raw URL, and an empty string stands in for null.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    return shouldOverrideUrl(view, request?.url?.toString().orEmpty())
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return shouldOverrideUrl(view, url.orEmpty())
                }
            }
            view.webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    return showFileChooser(filePathCallback, fileChooserParams)
                }
            }
            // Page scripts reach the bridge under jsInterfaceName, and destroyWebView removes it
            // by that same name.
            view.addJavascriptInterface(webViewHolder.bridge, jsInterfaceName)
            jsInitialized = true
        }
        loadContent(view)
        updateCanGoBack(view)
    }

    // Key derived from the content digest, so the same HTML is not loaded twice in a row.
    fun buildLocalHtmlUrl(localHtmlContent: String): String {
        // Blank content gives an empty key, which loadHtmlContent treats as nothing to load.
        if (StringBridge.isBlankText(localHtmlContent)) return ""
        val digest = SignBridge.digestText(localHtmlContent)
        return "$inlineHtmlPrefix$digest"
    }

    /**
     * Falls back to the localized share-with-partner text when wxBtnText is null or empty.
     */
    private fun getNavigationTitle(shareModel: ActionOpenUrlOBO?): String {
        return if (StringBridge.isNullOrEmptyText(shareModel?.wxBtnText)) {
            DeviceInfoFacade.localize("InternalWeb_ShareWithPartner")
        } else {
            shareModel?.wxBtnText ?: ""
        }
    }

    /**
     * Returns the model's title, or an empty string when it is null or empty; the result becomes
     * shareTitle.
     */
    private fun getShareUrl(shareModel: ActionOpenUrlOBO?): String {
        return if (StringBridge.isNullOrEmptyText(shareModel?.title)) {
            ""
        } else {
            shareModel?.title ?: ""
        }
    }

    /**
     * Hides the indicator only if it was shown and not yet hidden, so the page-finished, release
     * and destroy paths together produce one hide per show.
     */
    fun finishFirstPageLoadingIfNeeded() {
        if (!firstPageLoadingStarted || firstPageLoadingFinished) return
        firstPageLoadingFinished = true
        AppEntry.scope.launch(Dispatchers.Main) { ToastFacade.hideLoading() }
    }
}
