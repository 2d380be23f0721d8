/*
 * Loads the feedback list for the feedback chat page. Route arguments are kept from the first
 * storeArguments call. On resume, if those arguments say the page was not opened from home, a
 * resume intent is sent once and the arguments are cleared. The list is then fetched. If the list
 * comes back empty and no resume intent has been sent yet, the intent is sent then instead.
 */
package app.renratec.bind.service.impl

import android.os.Bundle
import app.renratec.bind.repository.impl.FeedbackRepository
import app.renratec.bind.request.FeedbackAllRequest
import ec.BaseViewModel
import gb.FeedbackChatState
import gb.FeedbackResumeIntent
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Feedback 页面数据管理。
 */
class FeedbackChatServiceImpl : BaseViewModel<FeedbackChatState, Any>() {

    private val logTag = "FeedbackChatServiceImpl"
    private val repositoryHolder = lazy { FeedbackRepository() }
    private val feedbackRepository: FeedbackRepository
        get() = repositoryHolder.value

    /**
     * This flag is public; consumeReset turns it from true to false once and never back.
     */
    val shouldReset = AtomicBoolean(true)
    private val shouldStoreArguments = AtomicBoolean(true)
    private var pendingArguments: Bundle? = null
    private val shouldLoadOnResume = AtomicBoolean(true)

    override fun createInitialState(): FeedbackChatState = FeedbackChatState()

    // 消费重置标记
    fun consumeReset() {
        if (shouldReset.get()) {
            shouldReset.set(false)
        }
    }

    // 保存路由参数
    fun storeArguments(arguments: Bundle?) {
        // Only the first call stores anything, even if it passes null. Later calls are ignored.
        if (shouldStoreArguments.get()) {
            pendingArguments = arguments
            shouldStoreArguments.set(false)
        }

    }

    // 页面处于resume状态
    fun onPageResume() {
        pendingArguments?.let {bundle->
           if (!bundle.getBoolean("from_home", true)) {
               runSuspend {
                   handleEvent(FeedbackResumeIntent)
               }
               pendingArguments = null
               // Clearing this flag stops requestData's empty-list branch from sending the same
               // intent a second time.
               shouldLoadOnResume.set(false)
           }
        }
        requestData()
    }

    // 拉取反馈列表
    fun requestData() {
       request(
           updateState = { state, result ->
               state.copy(result = result)
           },
           block = {
               feedbackRepository.fetchFeedbackList(FeedbackAllRequest())
           },
           onSuccess = { response ->
               updateState { it.copy(feedbackList = response) }
               if (response.isEmpty() && shouldLoadOnResume.get()) {
                   // The flag is cleared before sending the intent, so only the first empty
                   // response triggers it.
                   shouldLoadOnResume.set(false)
                   handleEvent(FeedbackResumeIntent)
               }
           },
           showLoading = true
       )
    }
}
