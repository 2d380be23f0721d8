/*
 * A view model for a couple-binding screen: it looks up a partner by bind code or by region code
 * plus phone number, then binds to the partner it found. onClickSearch and bindCouple both run
 * through the base class's execute: the first lambda maps the returned value into BindingState,
 * the second does the request, and the third handles success. State fields are shared between the
 * calls, so onBindClicked writes content and isBindCode before it calls onClickSearch, and
 * bindCouple reads the bindCode from the queryResponse that an earlier search stored.
 */
package app.renratec.bind.service.impl

import android.app.Activity
import android.text.TextUtils
import app.renratec.bind.R
import app.renratec.bind.app.App
import app.renratec.bind.repository.impl.BindRepositoryImpl
import app.renratec.bind.repository.impl.QueryRepositoryImpl
import app.renratec.bind.request.CoupleBindRequest
import app.renratec.bind.request.CoupleQueryRequest
import app.renratec.bind.response.CoupleBindResponse
import app.renratec.bind.response.CoupleQueryResponse
import base.BaseViewModel
import base.showToast
import base.showToastMessage
import binding.BindingState
import binding.ResetIntent
import binding.SearchIntent
import capture.ScreenCapture
import clipboard.ClipboardHelper
import db.BindRepository
import db.QueryRepository
import formatting.UrlFormatter
import java.util.concurrent.atomic.AtomicBoolean
import navigation.Navigator
import share.ShareHelper
import tracking.TrackEvent
import tracking.TrackerHolder

internal class BindingSearchServiceImpl : BaseViewModel<BindingState, Any>() {

    private val TAG = "BindingSearchServiceImpl"

    private val queryRepository: QueryRepository by lazy { QueryRepositoryImpl() }

    private val bindRepository: BindRepository by lazy { BindRepositoryImpl() }

    // Clipboard content is only taken over once
    val canSubmit = AtomicBoolean(true)

    override fun createInitialState(): BindingState {
        return BindingState()
    }

    /**
     * 搜索
     */
    fun onClickSearch() {
        val content = uiState().value.content
        // An empty query shows a hint and sends no request and no SearchIntent.
        if (content.isEmpty()) {
            showToast(R.string.common_empty_content_hint)
            return
        }
        launchTask { sendEvent(SearchIntent) }
        execute({ c, n ->
            c.copy(queryResult = n)
        }, {
            // Bind-code mode sends only the code; phone mode sends the current region code
            // together with the typed content.
            val request = if (uiState().value.isBindCode) {
                CoupleQueryRequest(bindCode = content)
            } else {
                val regionCode = uiState().value.regionCode
                CoupleQueryRequest(regionCode, content)
            }
            val result = queryRepository.query(request)
            // A failed result or one without data becomes null, and the success callback turns
            // null into a ResetIntent instead of a state update.
            val response = if (result.isSuccess && result.data != null) {
                result.data
            } else {
                null
            }
            return@execute response
        }, { data ->
            if (data == null) {
                sendEvent(ResetIntent)
            } else {
                // The avatar URL is formatted before the response is stored, so queryResponse
                // keeps the formatted avatar.
                val processedAvatar = UrlFormatter.format(data.avatar)
                setState { it.copy(queryResponse = data.copy(avatar = processedAvatar)) }
            }
        }) { e ->
            showToast(R.string.common_request_failed)
        }
    }

    /**
     * bind 按钮
     * @param isFromBindCode true: bind from bind code, false: bind from phone
     */
    fun onBindClicked(
        isFromBindCode: Boolean,
        preBindCode: String,
    ) {
        // The first call flips canSubmit to false and no method here sets it back, so later calls
        // do nothing.
        if (canSubmit.get()) {
            canSubmit.set(false)
            if (isFromBindCode) {
                // The order is the given preBindCode first, then digits from the clipboard, else
                // only a switch to bind-code mode with no search.
                if (preBindCode.isNotEmpty()) {
                    setState { it.copy(isBindCode = true, content = preBindCode) }
                    onClickSearch()
                    return
                }
                val bindCode = ClipboardHelper.readText()
                // Only all-digit clipboard text is used: "1234" starts a search, while "12a4" only
                // switches the mode.
                if (bindCode.isNotEmpty() && TextUtils.isDigitsOnly(bindCode)) {
                    setState { it.copy(isBindCode = true, content = bindCode.toString()) }
                    onClickSearch()
                    return
                }
                setState { it.copy(isBindCode = true) }
            } else {
                val phone = ClipboardHelper.readText()
                // With region "+86" the clipboard text must be exactly 11 characters; any other
                // region lets text of any length reach the digit check.
                if (phone.length == 11 || uiState().value.regionCode != "+86") { // 非中国大陆手机号暂无法校验选中某国情况下的位数
                    if (phone.isNotEmpty() && TextUtils.isDigitsOnly(phone)) {
                        setState { it.copy(isBindCode = false, content = phone.toString()) }
                        onClickSearch()
                        return
                    }
                }
                setState { it.copy(isBindCode = false) }
            }
        }
    }

    /**
     * 截图分享
     */
    fun onShareClicked() {
        val url = appConfig().shareUrl()
        // A null capture shows the share-failed toast instead of sharing.
        ScreenCapture.capture()?.also {
            ShareHelper.share(it, url, false)
        } ?: showToast(R.string.common_share_failed)
    }

    fun onRegionSelected(selected: String) {
        setState { it.copy(regionCode = selected) }
    }

    fun bindCouple() {
        execute({ c, n -> c.copy(bindResult = n) }, {
            // The code comes from the last stored search response and is null if no search has
            // filled queryResponse.
            val bindCode = uiState().value.queryResponse?.bindCode
            val request = CoupleBindRequest(bindCode = bindCode)
            val result = bindRepository.bind(request)
            // A blank server message shows the generic success toast, whatever isSuccess is;
            // otherwise the server's own message is shown.
            if (result.message.isNullOrEmpty()) {
                showToast(R.string.toast_bind_lover_success)
            } else {
                showToastMessage(result.message)
            }
            if (result.isSuccess && result.data != null) {
                return@execute result.data
            }
            return@execute null
        }, { data ->
            if (data == null || data.needCoupleAgree) {
                return@execute
            }
            TrackerHolder.tracker().track(TrackEvent.BIND_COUPLE)
            // If no activity is current, the bind is still tracked but navigation is skipped.
            val context = App.instance().activityMonitor().currentActivity().value as Activity?
            if (context != null) {
                Navigator.navigate(context, true)
            }
        }, { e ->
            e.message?.let { showToastMessage(it) } ?: showToast(R.string.common_request_failed)
        })
    }

    fun onContentChanged(content: String) {
        setState { it.copy(content = content) }
    }

    fun onContentCleared() {
        // Clearing also drops the old response, so bindCouple cannot reuse a stale bind code.
        setState { it.copy(content = "", queryResponse = null) }
    }
}
