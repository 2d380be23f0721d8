/*
 * Holds actions taken from incoming intents until the screen is resumed, then runs them, and
 * passes process lifecycle and memory events on to the app's facades. onNewIntent and onResume
 * take the same path: the intent's extras are copied into the pending fields, the safe-watch
 * action is posted, and the notification action is scheduled; both steps wait until resumed is
 * true. The notification action runs after a 500 ms delay and, while the current route is empty,
 * retries every 100 ms. startup has to run first because it registers the lifecycle and memory
 * observers. Its launched job sets startupComplete, which together with resumed decides the gate
 * flag passed to DraftFacade.
 */
package app.launch

import app.chat.business.SafeWatchBusinessImpl
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.bridge.ActionFacade
import app.bridge.ChatFacade
import app.bridge.ConfigSyncFacade
import app.bridge.DraftFacade
import app.bridge.IboDispatchFacade
import app.bridge.LocationStateFacade
import app.bridge.PageTrackFacade
import app.bridge.PromoSlotFacade
import app.bridge.RuntimeFacade
import app.bridge.UserEventFacade
import app.bridge.UserStateFacade
import app.consent.PrivacyConsentInitializer
import app.facade.EffectFacade
import app.facade.NavigationFacade
import app.bridge2.DebugReportBridge
import app.bridge2.DelayedRunBridge
import app.bridge2.JsonBridge
import gateway.UserLoginCache
import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.ibo.UserEventReportIBO
import enums.ReportEventType
import flow.ActionSource
import flow.LaunchAction
import state.ViewStateHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 启动与系统事件调度实现 */
object LaunchServiceImpl {

    /**
     * Value of the SAFE_WATCH_ACTION extra, waiting for the first resume; only one is kept, so a
     * newer intent that carries the extra replaces an older one.
     */
    private var pendingSafeWatchAction: String? = null

    /**
     * Intent the pending safe-watch action came from, kept so its extra can be removed once the
     * action has been posted.
     */
    private var pendingSafeWatchIntent: Intent? = null

    /**
     * Trimmed, non-empty actionType from the latest intent that had one; that intent replaces all
     * four action fields, and an intent without one leaves them as they are.
     */
    private var pendingActionType: String? = null

    private var pendingActionData: String? = null

    private var pendingActionParams: String? = null

    private var pendingActionIntent: Intent? = null

    /**
     * Set to true only in the job launched by startup, after platform services have been
     * initialized.
     */
    private var startupComplete = false
    /**
     * Assigned only in onResume, and only to true.
     */
    private var resumed = false

    /**
     * Lets schedulePendingNotificationAction skip launching a second delayed consume while one is
     * still active.
     */
    private var pendingScheduleJob: Job? = null

    /**
     * Extras are captured before dispatch, so an intent that arrives while already resumed is
     * handled at once; otherwise the fields wait for onResume.
     */
    fun onNewIntent(intent: Intent?, onSafeWatchActionCaptured: ((LaunchAction) -> Unit)?) {

        captureSafeWatchIntent(intent)

        captureActionIntent(intent)

        DraftFacade.storePendingEntry(intent)

        dispatchPendingSafeWatchAction()

        schedulePendingNotificationAction()
        updateGateState()
    }

    /**
     * Marks the screen resumed, then flushes whatever onNewIntent captured before it was resumed.
     */
    fun onResume(source: Any?) {
        resumed = true
        dispatchPendingSafeWatchAction()
        schedulePendingNotificationAction()
        updateGateState()
    }

    private fun captureSafeWatchIntent(intent: Intent?) {
        // Returns without touching the pending fields when the extra is absent, so an earlier
        // pending action survives.
        val action = intent?.getStringExtra("SAFE_WATCH_ACTION") ?: return
        pendingSafeWatchIntent = intent
        pendingSafeWatchAction = action
    }

    private fun dispatchPendingSafeWatchAction() {
        if (!resumed) return
        val action = pendingSafeWatchAction ?: return
        val targetIntent = pendingSafeWatchIntent
        // Cleared before the coroutine starts, so a repeated resume cannot post the same action
        // twice.
        pendingSafeWatchAction = null
        pendingSafeWatchIntent = null
        AppEntry.scope.launch(Dispatchers.Main) {
            // 处理成功后才移除 Intent 中的动作标记
            if (ActionFacade.postExternalAction(action)) {
                // When posting returns false the extra stays on the intent, but the pending fields
                // are already empty, so it is picked up again only if that intent comes through
                // onNewIntent again.
                targetIntent?.removeExtra("SAFE_WATCH_ACTION")
            }
        }
    }

    private fun captureActionIntent(intent: Intent?) {
        // Surrounding spaces are removed, so "  open " becomes "open", and an actionType made only
        // of blanks counts as absent.
        val actionType = extractIntentParam(intent, "actionType")?.trim()
        if (actionType.isNullOrEmpty()) return
        pendingActionType = actionType
        pendingActionData = extractIntentParam(intent, "actionData")
        pendingActionParams = extractIntentParam(intent, "actionParams")
        pendingActionIntent = intent
    }

    /**
     * The first non-null match wins, looked up in this order: string extra, URI query parameter,
     * JSON objects under the listed extra keys, then any extra at all. For example, if there is no
     * actionType extra but "data" holds {"actionType":"chat"}, the result is "chat".
     */
    private fun extractIntentParam(intent: Intent?, key: String): String? {
        intent?.getStringExtra(key)?.let { return it }

        intent?.data?.getQueryParameter(key)?.let { return it }

        intent?.extras?.let { ex ->
            val jsonKeys = arrayOf("data", "action_parameters", "actionParameters", "extra", "extras")
            for (k in jsonKeys) {
                // getString gives null for non-String values, so the raw value's toString is tried
                // as well.
                val str = ex.getString(k) ?: ex.get(k)?.toString()
                extractJsonValue(str, key)?.let { return it }
            }
            // Goes through every extra, including the listed keys already checked above.
            for (k in ex.keySet()) {
                extractJsonValue(ex.get(k)?.toString(), key)?.let { return it }
            }
        }
        return null
    }

    private fun extractJsonValue(json: String?, key: String): String? {
        json ?: return null
        val text = json.trim()
        // Only JSON objects are parsed; arrays and plain strings give null, and so does a parse
        // result that is not a JSONObject.
        if (!text.startsWith("{")) return null
        val map = JsonBridge.parseJsonAny(text) as? org.json.JSONObject ?: return null
        // isNull is true both for a missing key and for a JSON null. Other values come back as
        // text, so 5 becomes "5" and a nested object becomes its JSON string.
        return if (map.isNull(key)) null else map.opt(key).toString()
    }

    private fun schedulePendingNotificationAction() {
        if (pendingActionType.isNullOrEmpty()) return
        if (!resumed) return
        val existingJob = pendingScheduleJob
        // A job that is still running reads the pending fields only when it fires, so an action
        // captured in the meantime is handled by that job.
        if (existingJob != null && existingJob.isActive) return
        pendingScheduleJob = AppEntry.scope.launch(Dispatchers.Main) {
            DelayedRunBridge.runDelayed(500L) {
                consumePendingActionWithRetry(0)
            }
        }
    }

    private fun updateGateState() {
        // The flag is true only once startup has finished and the screen has been resumed.
        DraftFacade.onForegroundChanged(resumed && startupComplete)
    }

    private suspend fun consumePendingNotificationAction() {
        val actionType = pendingActionType ?: return
        if (actionType.isEmpty()) return
        val actionIntent = pendingActionIntent
        val actionData = pendingActionData
        val actionParams = pendingActionParams
        // The pending fields are cleared before any facade call, so a failure in refreshChat or
        // handleAction does not cause the same action to be handled again.
        pendingActionType = null
        pendingActionData = null
        pendingActionParams = null
        pendingActionIntent = null
        // An AUTO_PICTURE action refreshes the chat before the action itself is handled.
        if (actionType == enums.ActionType.AUTO_PICTURE.value) {
            ChatFacade.refreshChat()
        }
        // Missing data or params are passed on as empty strings.
        PromoSlotFacade.handleAction(actionType, actionData.orEmpty(), actionParams.orEmpty())
        // The extras are removed from the intent so that handing the same intent to onNewIntent
        // again does not capture the action a second time.
        actionIntent?.removeExtra("actionType")
        actionIntent?.removeExtra("actionData")
        actionIntent?.removeExtra("actionParams")
    }

    /** 路由未就绪时每 100ms 重试一次，最多 10 次 */
    private suspend fun consumePendingActionWithRetry(attempt: Int) {
        // Attempt 0 runs 500 ms after scheduling. If the route stays empty through attempt 10, the
        // action is consumed anyway, about 1.5 s after it was scheduled.
        if (NavigationFacade.getCurrentRoute().isEmpty()) {
            if (attempt < 10) {
                DelayedRunBridge.runDelayed(100L) {
                    consumePendingActionWithRetry(attempt + 1)
                }
                return
            }
        }
        consumePendingNotificationAction()
    }

    /** 启动初始化 */
    suspend fun startup() {
        // The process lifecycle only takes observers on the main thread; startup itself runs on IO.
        withContext(Dispatchers.Main) { setupLifecycleObservers() }

        // Launched without waiting, so startup returns after reportAppServiceStart while
        // initialization goes on, and startupComplete may turn true later.
        AppEntry.scope.launch {
            initPlatformServices()
            startupComplete = true
            updateGateState()
            UserStateFacade.tryShowPopupForToday()
            logLifecycle("App冷启动 startup")
        }

        reportAppServiceStart()
    }

    fun onLoginStateChecked() {
        val loginCache = UserLoginCache.getUserLogin()
        // A null cache or an unconfirmed agreement skips consent initialization.
        if (loginCache?.isPrivacyAgreementConfirmed == true) {
            PrivacyConsentInitializer.initialize()
        }
    }

    private fun setupLifecycleObservers() {
        registerApplicationLifecycle()
    }

    private suspend fun initPlatformServices() {
        ConfigSyncFacade.resetConfig()
        SafeWatchBusinessImpl.refreshAll()
    }

    private suspend fun reportAppServiceStart() {
        ActionFacade.refreshDisplay(ActionSource.APP_SERVICE_START)
    }

    private fun registerComponentCallbacks() {
        // onTrimMemory and onLowMemory both end in onTrimLevel; onLowMemory is reported as
        // TRIM_MEMORY_COMPLETE.
        AppEntry.getInstance().registerComponentCallbacks(object : ComponentCallbacks2 {
            override fun onTrimMemory(level: Int) {
                logLifecycle("App内存告警 onTrimMemory level=" + level)
                AppEntry.scope.launch { onTrimLevel(level) }
            }

            override fun onConfigurationChanged(newConfig: Configuration) {}

            override fun onLowMemory() {
                logLifecycle("App内存告警 onLowMemory")
                AppEntry.scope.launch { onTrimLevel(ComponentCallbacks2.TRIM_MEMORY_COMPLETE) }
            }
        })
    }

    private fun unregisterComponentCallbacks() {}

    /** 设置应用生命周期观察器 */
    private fun registerApplicationLifecycle() {
        registerComponentCallbacks()
        // ON_START and ON_STOP here belong to the whole process rather than to one activity, and
        // each launches its handler on the app scope.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            private fun onAppBackground() {
                logLifecycle("ProcessLifecycleOwner ON_STOP")
                AppEntry.scope.launch { onBackground() }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private fun onAppForeground() {
                logLifecycle("ProcessLifecycleOwner ON_START")
                AppEntry.scope.launch { onForeground() }
            }
        })
    }

    private fun releaseStartupHooks() {}

    private fun releaseLifecycleHooks() {}

    /** 进入后台 */
    suspend fun onBackground() {
        // Order: foreground flag cleared, effects and heartbeat paused, session ended, background
        // event reported.
        logLifecycle("App进入后台 onBackground")
        markBackgroundState()
        handleBackgroundPlatformTask()
        runBackgroundStep()
        reportEnterBackground()
    }

    /** 进入前台 */
    suspend fun onForeground() {
        logLifecycle("App热启动 onForeground")
        // The flag is set first, then recordForegroundLifecycle closes the previous session,
        // flushes events and opens a new one.
        markForegroundState()
        recordForegroundLifecycle()
        handleForegroundPlatformTask()
        UserStateFacade.tryShowPopupForToday()
        ChatFacade.resendFailedMessages()
        releaseResources()
    }

    /** 应用退出 */
    suspend fun onDestroy() {
        logLifecycle("App进程终止 onDestroy")
        releaseLifecycleHooks()
        unregisterComponentCallbacks()
        releaseStartupHooks()
    }

    private suspend fun releaseResources() {
        IboDispatchFacade.cancelOtherNotifications()
    }

    private fun markForegroundState() {
        // copy changes only isForeground and keeps the rest of the view state.
        ViewStateHolder.updateState { state -> state.copy(isForeground = true) }
    }

    /** 标记应用进入后台 */
    private fun markBackgroundState() {
        ViewStateHolder.updateState { state -> state.copy(isForeground = false) }
    }

    private suspend fun recordForegroundLifecycle() {
        RuntimeFacade.endSession()
        RuntimeFacade.flushEvents()
        RuntimeFacade.startSession()
    }

    fun onTrimLevel(level: Int) {
        // recordLowMemory launches its own coroutine, so this call returns immediately.
        recordLowMemory(level)
    }

    private fun recordLowMemory(level: Int) {
        AppEntry.scope.launch {
            RuntimeFacade.reportMemoryLevel(level)
        }
    }

    private suspend fun handleBackgroundPlatformTask() {
        EffectFacade.pause()
        PageTrackFacade.pauseHeartbeat()
    }

    private suspend fun handleForegroundPlatformTask() {
        EffectFacade.resume()
        PageTrackFacade.startHeartbeat()
    }

    private suspend fun runBackgroundStep() {
        RuntimeFacade.endSession()
    }

    private suspend fun reportEnterBackground() {
        // The event's time comes from the network time source rather than the device clock.
        UserEventFacade.reportUserEvent(UserEventReportIBO(ReportEventType.ENTER_BACKGROUND.value, LocationStateFacade.getNetworkTime().timestamp))
    }

    private fun logLifecycle(message: String) {
        DebugReportBridge.writeLog("后台生命周期", "LaunchService", message)
    }
}
