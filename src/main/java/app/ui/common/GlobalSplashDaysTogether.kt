/*
 * Shows a full-screen splash that plays a bundled HTML animation in a WebView, filled with the two
 * users' avatars, nicknames and a day count. GlobalSplashDaysTogether copies DraftHolder and
 * UserHolder values into Compose state, builds a string map from them and hands it through Content
 * to the WebView wrapper. The wrapper loads the asset once and pushes the map into the page as
 * JSON when loading finishes and again whenever the map changes. It starts the animation after a
 * short delay. Page results and a double tap come back as counter increments on DraftHolder's
 * popup animation signals.
 */
package app.ui.common

import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.viewinterop.AndroidView
import app.state2.DaysTogetherState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.bridge2.DateBridge
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Job
import org.json.JSONObject
import androidx.compose.ui.Alignment
import state.DraftHolder
import state.UserHolder
import ui.style.FlexStyle

/**
 * Builds the flat key/value map the page receives. Every value is a string or null, so the count
 * from DateBridge.getDaysSince is turned into text here, and any missing avatar or nickname stays
 * null.
 */
private fun buildSplashDataMap(
    daysTogetherState: DaysTogetherState,
    selfAvatar: String?,
    partnerAvatar: String?,
    selfNickName: String?,
    partnerNickName: String?
): Map<String, String?> {
    val togetherDate = daysTogetherState.togetherDate
    val daysTogether = DateBridge.getDaysSince(togetherDate)
    return mapOf(
        "selfAvatar" to selfAvatar,
        "partnerAvatar" to partnerAvatar,
        "selfNickName" to selfNickName,
        "partnerNickName" to partnerNickName,
        "daysTogether" to daysTogether.toString()
    )
}

/**
 * Turns any read failure into an empty string. The WebView's update block treats an empty result
 * as a failed load and raises the failed signal instead of loading a blank page.
 */
private fun readAssetSafely(webView: WebView, assetFileName: String): String {
    return try {
        readAssetText(webView, assetFileName)
    } catch (_: Exception) {
        ""
    }
}

@Throws(IOException::class)
private fun readAssetText(webView: WebView, assetFileName: String): String {
    // Both the asset stream and the reader are closed by use, even when readText throws. The
    // content is decoded as UTF-8 to match the encoding passed to loadDataWithBaseURL.
    return webView.context.assets.open(assetFileName).use { stream ->
        BufferedReader(InputStreamReader(stream, "UTF-8")).use { reader ->
            reader.readText()
        }
    }
}

private fun resolveAssetBaseUrl(assetFileName: String): String {
    val directory = assetFileName.substringBeforeLast("/", missingDelimiterValue = "")
    return if (directory.isEmpty()) {
        "file:///android_asset/"
    } else {
        "file:///android_asset/$directory/"
    }
}

private fun buildSetBindSplashScript(serializedSplashData: String): String {
    // The guard makes the script do nothing if the page has not defined setBindSplashData. The
    // serialized JSON object is a valid JavaScript object literal, so it is inlined directly as
    // the argument.
    return "window.setBindSplashData && window.setBindSplashData($serializedSplashData)"
}

/**
 * The same guard as the data script, so a page without startBindSplashAnimation does not raise a
 * script error.
 */
private fun startAnimationScript(): String {
    return "window.startBindSplashAnimation && window.startBindSplashAnimation()"
}

/**
 * Each of these actions raises one counter in DraftHolder by one through copy. Observers then see
 * a changed value every time, even when the same event repeats. This one raises the started
 * signal.
 */
private val requireIncrementCounterEAction: () -> Unit = {
    DraftHolder.updateState { state ->
        state.copy(
            popupAnimationStartedSignal = state.popupAnimationStartedSignal + 1
        )
    }
}

/**
 * Raises the finished signal. It is wired to the page bridge through onAnimationFinished.
 */
private val requireIncrementCounterDAction: () -> Unit = {
    DraftHolder.updateState { state ->
        state.copy(
            popupAnimationFinishedSignal = state.popupAnimationFinishedSignal + 1
        )
    }
}

/**
 * Raises the failed signal. It is used for main-frame load errors, a lost renderer and an
 * unreadable asset.
 */
private val requireIncrementCounterCAction: () -> Unit = {
    DraftHolder.updateState { state ->
        state.copy(
            popupAnimationFailedSignal = state.popupAnimationFailedSignal + 1
        )
    }
}

/**
 * Takes the tap position only to fit detectTapGestures' onDoubleTap type, and ignores it. It
 * raises the same finished counter as requireIncrementCounterDAction.
 */
private val requireFrameTimeAction: (Offset) -> Unit = { _ ->
    DraftHolder.updateState { state ->
        state.copy(
            popupAnimationFinishedSignal = state.popupAnimationFinishedSignal + 1
        )
    }
}

@Composable
fun GlobalSplashDaysTogether() {
    // The initial values are read straight from the holders, so the first frame already has data
    // before the observers below deliver anything.
    val daysTogetherStateState = remember {
        mutableStateOf<DaysTogetherState>(DraftHolder.getState())
    }
    val loadJobState = remember {
        mutableStateOf<Job?>(null)
    }
    val selfAvatarState = remember {
        mutableStateOf<String?>(UserHolder.selfAvatar)
    }
    val partnerAvatarState = remember {
        mutableStateOf<String?>(UserHolder.partnerAvatar)
    }
    val selfNickNameState = remember {
        mutableStateOf<String?>(UserHolder.selfNickname)
    }
    val partnerNickNameState = remember {
        mutableStateOf<String?>(UserHolder.partnerNickname)
    }
    val animationJobState = remember {
        mutableStateOf<Job?>(null)
    }
    // Keyed on Unit, so the subscriptions are made once when the splash enters composition and
    // released when it leaves. Each observe call returns a Job that is kept so it can be
    // cancelled.
    DisposableEffect(Unit) {
        // Any Job left in the state is cancelled before it is replaced, so at most one
        // subscription per holder is active.
        loadJobState.value?.cancel()
        loadJobState.value = DraftHolder.observe { state ->
            daysTogetherStateState.value = state
        }
        animationJobState.value?.cancel()
        // The callback ignores its argument and rereads all four UserHolder fields, so one
        // notification refreshes every avatar and nickname together.
        animationJobState.value = UserHolder.observe {
            selfAvatarState.value = UserHolder.selfAvatar
            partnerAvatarState.value = UserHolder.partnerAvatar
            selfNickNameState.value = UserHolder.selfNickname
            partnerNickNameState.value = UserHolder.partnerNickname
        }
        // Cancels both subscriptions and clears the Jobs, so no state writes happen after the
        // splash leaves composition.
        onDispose {
            loadJobState.value?.cancel()
            animationJobState.value?.cancel()
            loadJobState.value = null
            animationJobState.value = null
        }
    }
    val daysTogetherState = daysTogetherStateState.value
    val selfAvatar = selfAvatarState.value
    val selfNickName = selfNickNameState.value
    val partnerAvatar = partnerAvatarState.value
    val partnerNickName = partnerNickNameState.value
    // Whether the column is visible comes only from showDaysTogether in the mirrored DraftHolder
    // state.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_color_black_95",
            visible = daysTogetherState.showDaysTogether,
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center
        )
    ) {
        // Rebuilt on every recomposition. The WebView wrapper compares a serialized form of the
        // map, so a rebuild with equal values does not push anything to the page.
        val splashData = buildSplashDataMap(
            daysTogetherState = daysTogetherState,
            selfAvatar = selfAvatar,
            partnerAvatar = partnerAvatar,
            selfNickName = selfNickName,
            partnerNickName = partnerNickName
        )
        Content(splashData)
    }
}

@Composable
private fun Content(
    splashData: Map<String, String?>
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(androidx.compose.ui.graphics.Color.Black),
        contentAlignment = Alignment.Center
    ) {
        // The asset path is fixed. The three callbacks only raise DraftHolder counters, and a
        // transparent box on top catches the double tap.
        GlobalSplashDaysTogetherLocalHtmlWebView(
            html = "html/days_together_splash.html",
            splashData = splashData,
            modifier = Modifier.fillMaxSize(),
            onAnimationStarted = requireIncrementCounterEAction,
            onAnimationFinished = requireIncrementCounterDAction,
            onAnimationFailed = requireIncrementCounterCAction
        )
        // A double tap on the splash raises the finished signal as well.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(onDoubleTap = requireFrameTimeAction)
                }
        )
    }
}

@Composable
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
private fun GlobalSplashDaysTogetherLocalHtmlWebView(
    html: String,
    splashData: Map<String, String?>,
    modifier: Modifier = Modifier,
    onAnimationStarted: () -> Unit,
    onAnimationFinished: () -> Unit,
    onAnimationFailed: () -> Unit
) {
    // Both start as "" rather than null. This makes the first update differ from the real asset
    // path, which triggers the initial load.
    val loadedAssetPathState = remember { mutableStateOf<String?>("") }
    val injectedDataState = remember { mutableStateOf<String?>("") }
    // The WebViewClient and bridge are created once in the factory. Reading these updated states
    // lets them see the latest data and callbacks without rebuilding the WebView.
    val splashDataState = rememberUpdatedState(splashData)
    val onAnimationStartedState = rememberUpdatedState(onAnimationStarted)
    val onAnimationFinishedState = rememberUpdatedState(onAnimationFinished)
    val onAnimationFailedState = rememberUpdatedState(onAnimationFailed)
    Box(
        modifier = modifier
            .background(androidx.compose.ui.graphics.Color.Black),
        contentAlignment = Alignment.Center
    ) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundColor(Color.BLACK)
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    overScrollMode = WebView.OVER_SCROLL_NEVER
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.allowFileAccess = true
                    settings.allowContentAccess = true
                    // The page reaches Kotlin through the object registered under
                    // "BindSplashAnimationBridge". Its callback goes through the updated state, so
                    // a later onAnimationFinished replaces the first one.
                    addJavascriptInterface(
                        AnimationFinishedBridge {
                            onAnimationFinishedState.value()
                        },
                        "BindSplashAnimationBridge"
                    )
                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            val webView = view ?: return
                            // The data is read at finish time, not from the first composition, so
                            // changes made while the page loaded are included. It is recorded as
                            // injected so update does not send it again.
                            val serializedSplashData = serializeSplashData(splashDataState.value)
                            injectedDataState.value = serializedSplashData
                            webView.evaluateJavascript(buildSetBindSplashScript(serializedSplashData), null)
                            // Starts the animation 300 ms after the data is set.
                            // onAnimationStarted runs in the evaluateJavascript result callback,
                            // meaning after the script has run, whatever it returned.
                            webView.postDelayed(
                                {
                                    webView.evaluateJavascript(startAnimationScript()) {
                                        onAnimationStartedState.value()
                                    }
                                },
                                300L
                            )
                        }

                        override fun onReceivedError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            error: WebResourceError?
                        ) {
                            super.onReceivedError(view, request, error)
                            // Only main-frame failures count as a failed animation. Errors on
                            // images or other subresources are ignored.
                            if (request?.isForMainFrame == true) {
                                onAnimationFailedState.value()
                            }
                        }

                        // The dead WebView is taken down and failure is reported. Returning true
                        // tells Android the crash was handled, so the app process is not killed
                        // with the renderer.
                        override fun onRenderProcessGone(
                            view: WebView?,
                            detail: RenderProcessGoneDetail?
                        ): Boolean {
                            destroyWebView(view)
                            onAnimationFailedState.value()
                            return true
                        }
                    }
                }
            },
            update = { webView ->
                if (loadedAssetPathState.value != html) {
                    // The path is recorded before reading, so a missing asset is tried and
                    // reported once rather than on every update.
                    loadedAssetPathState.value = html
                    val htmlContent = readAssetSafely(webView, html)
                    if (htmlContent.isNotEmpty()) {
                        webView.loadDataWithBaseURL(
                            resolveAssetBaseUrl(html),
                            htmlContent,
                            "text/html",
                            "UTF-8",
                            null
                        )
                    } else {
                        onAnimationFailedState.value()
                    }
                    // After a new load, data injection waits for onPageFinished. Evaluating
                    // scripts here would run against the page being replaced.
                    return@AndroidView
                }
                val serializedSplashData = serializeSplashData(splashData)
                if (injectedDataState.value != serializedSplashData) {
                    // Data is re-sent only when its JSON text changed. The sorted key order makes
                    // equal maps give equal strings.
                    injectedDataState.value = serializedSplashData
                    webView.evaluateJavascript(buildSetBindSplashScript(serializedSplashData), null)
                }
            }
        )
    }
}

/**
 * The view is detached from its parent and its children are removed before destroy. runCatching
 * keeps an exception from destroy from escaping the renderer-crash callback.
 */
private fun destroyWebView(view: WebView?) {
    val webView = view ?: return
    (webView.parent as? ViewGroup)?.removeView(webView)
    webView.removeAllViews()
    runCatching {
        webView.destroy()
    }
}

private fun serializeSplashData(
    splashData: Map<String, String?>
): String {
    return JSONObject().apply {
        // Sorting fixes the key order so the output is stable for comparison. With org.json,
        // putting a null value stores no key, so null avatars or nicknames are left out of the
        // JSON.
        splashData.toSortedMap().forEach { (key, value) ->
            put(key, value)
        }
    }.toString()
}
