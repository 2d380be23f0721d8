/*
 * Polls device screen state on a one-second timer that is registered with TimerFacade when the
 * object is first initialized. Each tick runs two independent jobs. After start sets
 * screenOnActive, it reads the keyguard lock state once, builds one ScreenQuery per LockSignal
 * mode, and hands each query to the callback list from the query provider on a separate coroutine.
 * While foregroundActive is set, it compares the interactive and keyguard state with cached values
 * and calls the result callback only when they change. Start and the foreground resume and pause
 * hooks flip the two flags under lock and then re-evaluate the timer.
 */
package app.background.timer

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import app.bridge.LocationStateFacade
import app.facade.TimerFacade
import app.motion.events.ScreenStatusResult
import app.renratec.bind.app.AppEntry
import bind.timer.spi.Startable
import app.bridge2.ActionBridge
import app.bridge2.DebugReportBridge
import query.ScreenQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import status.LockSignal
import status.StatusType
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * 手机状态定时轮询切面
 *
 * 职责：
 * - 注册定时器并控制启停
 * - 定时查询锁屏状态并派发给查询管线
 * - 缓存上一次屏幕状态，仅在屏幕状态发生变化时通过回调下发事件
 */
object ScreenStatusTimerImpl : Startable {

    // TAG：日志标签
    val tag: String = "ScreenStatusTimerImpl"

    // initialDelayMs：首次执行延迟时间
    val initialDelayMs: Long = 0L
    // intervalMs：屏幕状态轮询间隔
    val intervalMs: Long = 1_000L
    // scope：定时器协程作用域
    val scope: CoroutineScope = app.renratec.bind.app.AppEntry.scope
    // queryModes：定时查询模式列表
    private val queryModes = listOf(
        LockSignal.DARWIN_NOTIFICATION,
        LockSignal.PROTECTED_DATA
    )
    // running：防重入执行标记
    private val running = AtomicBoolean(false)
    // lock：屏幕与前台状态同步锁（防止并发修改）
    private val lock = Any()

    // screenOnActive：锁屏状态查询是否启用
    private val screenOnActive = AtomicBoolean(false)
    // foregroundActive：亮屏状态轮询是否启用
    private val foregroundActive = AtomicBoolean(false)

    // queryProvider：查询管线提供者
    private val queryProvider = AtomicReference<(() -> List<suspend (ScreenQuery) -> Unit>)?>(null)

    // resultCallback：屏幕状态变化回调
    private val resultCallback = AtomicReference<(suspend (ScreenStatusResult) -> Unit)?>(null)

    // lastScreenInteractive：上一次屏幕状态缓存
    private val lastScreenInteractive = AtomicReference<Boolean?>(null)

    // lastKeyguardLocked：上一次锁屏状态缓存
    private val lastKeyguardLocked = AtomicReference<Boolean?>(null)

    // 每种查询模式上一次记录的锁屏状态
    private val lastLockStates = mutableMapOf<String, Boolean>()

    // 每种查询模式上一次记录日志的时间
    private val lastQueryTimes = mutableMapOf<String, Long>()

    // 模块加载时注册定时器
    init {
        // Kotlin runs this block on the object's first access, so the timer is registered once,
        // before either flag is enabled, and each tick calls business.
        TimerFacade.registerTimer(tag, scope, initialDelayMs, intervalMs) {
            business()
        }
    }

    /**
     * 构建锁屏状态查询结果
     *
     * @param isScreenLocked 当前屏幕锁状态
     * @param screenLockQueryMode 查询模式
     * @return 手机安全状态域态对象
     */
    private suspend fun buildScreenLockQuery(isScreenLocked: Boolean, screenLockQueryMode: LockSignal): ScreenQuery {
        // The timestamp comes from the network time facade, the same source processPhoneQuery uses
        // for its log gate.
        val networkTime = LocationStateFacade.getNetworkTime()
        return ScreenQuery(
            type = StatusType.SCREEN_UNLOCK_STATUS,
            timestampMs = networkTime.timestamp,
            lockSignal = screenLockQueryMode,
            isScreenLocked = isScreenLocked
        )
    }

    /**
     * 定时轮询业务入口
     *
     * [running] 防重守卫确保不重叠执行。
     */
    suspend fun business() {
        // If the previous tick is still running, this tick is skipped rather than queued.
        if (!running.compareAndSet(false, true)) return
        try {
            if (screenOnActive.get()) {
                processPhoneQuery()
            }
            if (foregroundActive.get()) {
                notifyScreenStateChanged()
            }
        } finally {
            // Resetting in finally means an exception in either job does not leave the guard set
            // and block every later tick.
            running.set(false)
        }
    }

    /**
     * 在独立协程中把查询结果依次交给各个回调
     *
     * @param callbacks 查询管线回调
     * @param query 手机安全状态请求对象
     */
    private fun dispatchPhoneResult(callbacks: List<suspend (ScreenQuery) -> Unit>, query: ScreenQuery) {
        // 在 AppEntry 的协程作用域中依次执行回调
        AppEntry.scope.launch(Dispatchers.Default) {
            // Callbacks run in list order; one that throws stops the remaining callbacks for this
            // query.
            for (cb in callbacks) {
                cb(query)
            }
        }
    }

    /**
     * 仅在锁屏状态发生变化或距上次记录满一分钟时打印日志
     */
    private fun logQueryIfChanged(queryMode: LockSignal, isScreenLocked: Boolean, screenBrightness: Double?, currentTimeMs: Long) {
        val key = queryMode.name
        val lastState = lastLockStates[key]
        // A mode with no entry counts as last logged at time 0, so its first call also passes the
        // time test.
        val lastQueryTime = lastQueryTimes[key] ?: 0L // 获取上一次查询时间
        // 判断锁屏状态是否有变化
        val isValueChanged = lastState == null || lastState != isScreenLocked
        val timeDiff = currentTimeMs - lastQueryTime  // 计算时间差（当前时间 - 上次查询时间）
        // Example: locked=true is logged at 1_000; at 31_000 with the same state the difference is
        // 30_000 and nothing is written; at 61_000 it reaches 60_000, so the line is logged and
        // both maps are updated.
        val isTimeExceeded = timeDiff >= 60_000L // 判断时间差是否达到一分钟 = 60 * 1000ms = 60_000L

        // 状态有变化或者达到一分钟
        if (isValueChanged || isTimeExceeded) {
            // State and time are recorded only when a line is written, so the one-minute window
            // counts from the last written line, not the last poll.
            lastLockStates[key] = isScreenLocked
            lastQueryTimes[key] = currentTimeMs  // 更新查询时间
            DebugReportBridge.writeLog(
                "手机状态",
                "锁屏状态查询",
                "currentTimeMs:$currentTimeMs queryMode:$queryMode isScreenLocked:${isScreenLocked} " +
                        "screenBrightness:$screenBrightness lastIsScreenLocked:$lastState isValueChanged:$isValueChanged"
            )
        }
    }

    /**
     * 通知屏幕状态变化事件
     */
    private suspend fun notifyScreenStateChanged() {
        val isScreenInteractive = isScreenInteractive()
        val isKeyguardLocked = isKeyguardLocked()
        // getAndSet stores the new reading before the comparison, so the cache moves forward even
        // when no callback is set at the check below.
        val lastScreenInteractive = lastScreenInteractive.getAndSet(isScreenInteractive)
        val lastKeyguardLocked = lastKeyguardLocked.getAndSet(isKeyguardLocked)
        // After clearLastStates both cached values are null, which never equals a Boolean, so the
        // first poll after a resume or pause always reports.
        if (lastScreenInteractive == isScreenInteractive && lastKeyguardLocked == isKeyguardLocked) {
            return
        }
        DebugReportBridge.writeLog(
            "平安守护",
            "亮屏状态轮询",
            "lastIsScreenInteractive:$lastScreenInteractive isScreenInteractive:$isScreenInteractive " +
                    "lastIsKeyguardLocked:$lastKeyguardLocked isKeyguardLocked:$isKeyguardLocked"
        )
        // With no callback, the change is logged but dropped, and it is not reported again until
        // the state changes once more.
        val callback = resultCallback.get() ?: return
        callback(
            ScreenStatusResult(
                timestampMs = null,
                screenLockQueryMode = null,
                isScreenLocked = null,
                isScreenInteractive = isScreenInteractive,
                isKeyguardLocked = isKeyguardLocked
            )
        )
    }

    /**
     * 手机安全状态管线：读取锁屏状态，为每种查询模式封装域态对象并派发
     */
    private suspend fun processPhoneQuery() {
        // The provider is invoked on every tick, so changes to the list it returns take effect on
        // the next poll; a missing provider or an empty list skips the keyguard read entirely.
        val callbacks = queryProvider.get()?.invoke() ?: return
        if (callbacks.isEmpty()) return
        // This value is read once and shared by both modes, so both queries of a tick carry the
        // same lock state.
        val isScreenLocked = isKeyguardLocked()
        val screenBrightness = readScreenBrightness()
        queryModes.forEach { queryMode ->
            val currentTimeMs = LocationStateFacade.getNetworkTime().timestamp
            // Only DARWIN_NOTIFICATION results are logged; PROTECTED_DATA queries are still built
            // and dispatched below.
            if (queryMode != LockSignal.PROTECTED_DATA) {
                logQueryIfChanged(queryMode, isScreenLocked, screenBrightness, currentTimeMs)
            }
            val query = buildScreenLockQuery(isScreenLocked, queryMode)
            // Each mode gets its own coroutine, so this returns without waiting, and the two
            // modes' callbacks may run in either order or in parallel on Dispatchers.Default.
            dispatchPhoneResult(callbacks, query)
        }
    }


// ---- 设备状态读取 ----

    /**
     * 读取屏幕亮度，读取失败返回 null
     */
    private fun readScreenBrightness(): Double? {
        // getInt without a default throws when the setting is absent; that failure, like any
        // other, yields null, which the log prints as null.
        return try {
            val brightness = Settings.System.getInt(
                app.renratec.bind.app.AppEntry.getInstance().contentResolver,
                Settings.System.SCREEN_BRIGHTNESS,
            )
            brightness.toDouble()
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * 获取屏幕交互状态
     */
    private fun isScreenInteractive(): Boolean {
        // If the service is unavailable or is not a PowerManager, the screen counts as not
        // interactive.
        val powerManager = app.renratec.bind.app.AppEntry.getInstance().getSystemService(Context.POWER_SERVICE) as? PowerManager
        return powerManager?.isInteractive ?: false
    }

    /**
     * 获取锁屏状态
     */
    private fun isKeyguardLocked(): Boolean {
        // The same fallback applies here: a missing KeyguardManager reads as unlocked, and both
        // the query pipeline and the change check use that value.
        val keyguardManager = app.renratec.bind.app.AppEntry.getInstance().getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        return keyguardManager?.isKeyguardLocked ?: false
    }

    // ---- 接口实现 ----

    override fun start() {
        // 启用锁屏状态查询并更新定时器状态
        ActionBridge.runSynchronized(lock) {
            // No code in this object clears screenOnActive, so once started the query pipeline
            // stays enabled.
            screenOnActive.set(true)
            updateTimerState()
        }
    }

    /**
     * Null is the unknown marker that forces the next change check to report.
     */
    private fun clearLastStates() {
        lastScreenInteractive.set(null)
        lastKeyguardLocked.set(null)
    }

    /**
     * 设置屏幕状态变化回调
     */
    override fun setResultCallback(callback: suspend (ScreenStatusResult) -> Unit) {
        resultCallback.set(callback)
    }

    /**
     * 设置查询管线提供者
     */
    override fun setQueryProvider(provider: () -> List<suspend (ScreenQuery) -> Unit>) {
        queryProvider.set(provider)
    }

    /**
     * 进入前台：启用亮屏状态轮询，首次启用时清空状态缓存
     */
    override fun onForegroundResumed() {
        ActionBridge.runSynchronized(lock) {
            // This is true only on the false-to-true transition, so repeated resume calls keep the
            // cache and do not force a new report.
            val wasPaused = foregroundActive.compareAndSet(false, true)
            if (wasPaused) clearLastStates()
            updateTimerState()
        }
    }

    /**
     * 退到后台：停用亮屏状态轮询并清空状态缓存
     */
    override fun onForegroundPaused() {
        ActionBridge.runSynchronized(lock) {
            // Clearing on pause means readings taken before the pause are never compared against
            // readings taken after the next resume.
            foregroundActive.set(false)
            clearLastStates()
            updateTimerState()
        }
    }

    private fun updateTimerState() {
        // This is re-evaluated under lock after every flag change; cancelTimer is called while
        // either job is enabled, and stopTimer only when both are off.
        if (screenOnActive.get() || foregroundActive.get()) {
            TimerFacade.cancelTimer(tag)
        } else {
            TimerFacade.stopTimer(tag)
        }
    }
}
