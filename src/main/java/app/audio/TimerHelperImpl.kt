/*
 * Keeps a registry of named timers, each backed by a TimerRunner that fires a suspend callback
 * once or repeatedly on a shared scheduled thread pool. Each firing launches the callback as a
 * coroutine in the runner's scope, so slow callbacks don't hold pool threads. The registry lock
 * covers only map access, and slot lambdas run after it is released. Each runner keeps started,
 * future and job under its own lock: start() marks it started and then schedules, and stop()
 * clears all three and cancels what it took. While a callback job is still active, later ticks are
 * dropped rather than queued.
 */
package app.audio

import app.bridge2.ActionBridge
import app.bridge2.DebugReportBridge
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 计时助手实现类
 */
object TimerHelperImpl {
    /**
     * Guards only the slots map; runner work happens outside it, under each runner's own lock.
     */
    private val lock = Any()
    /**
     * @property start 启动回调 () -> Unit
     * @property stop 停止回调 () -> Unit
     */
    data class TimerSlot(
        val start: () -> Unit,
        val stop: () -> Unit,
        val isRunning: () -> Boolean
    )

    // 缓存任务，key为任务id
    private val slots = LinkedHashMap<String, TimerSlot>()

    fun isRunning(timerClassName: String): Boolean {
        val slot = ActionBridge.runSynchronized(lock) { slots[timerClassName] }
        // An unregistered name reports false.
        return slot?.isRunning?.invoke() ?: false
    }

    /**
     * 注册一个计时器任务。
     * @param timerClassName 计时器ID
     * @param scope 协程作用域
     * @param delayMs 延迟启动时间
     * @param intervalMs 循环间隔时间
     * @param callback 计时执行的操作
     */
    fun registerTimer(
        timerClassName: String,
        scope: CoroutineScope,
        delayMs: Long,
        intervalMs: Long,
        callback: suspend () -> Unit
    ) = ActionBridge.runSynchronized(lock) {
            // A second registration under the same name keeps the first runner and silently
            // ignores the new scope, timings and callback.
            if (slots.containsKey(timerClassName)) return@runSynchronized
            val runner = TimerRunner(scope, delayMs, intervalMs, callback)
            slots[timerClassName] = TimerSlot(
                start = { runner.start() },
                stop = { runner.stop() },
                isRunning = { runner.isRunning() }
            )
        }

    /**
     * 启动一个计时器任务。
     * @param timerClassName 计时器ID
     */
    fun startTimer(timerClassName: String) {
        val slot = ActionBridge.runSynchronized(lock) { slots[timerClassName] }
        slot?.start?.invoke()
    }
    /**
     * 暂停一个计时器任务。
     * @param timerClassName 任务ID
     */
    fun stopTimer(timerClassName: String) {
        val slot = ActionBridge.runSynchronized(lock) { slots[timerClassName] }
        slot?.stop?.invoke()
    }

    /**
     * 取消一个计时器任务。
     * @param timerClassName 任务ID
     */
    fun cancelTimer(timerClassName: String) {
        // Removing before stopping means later start or stop calls miss this name, and the same
        // name can be registered afresh.
        val slot = ActionBridge.runSynchronized(lock) { slots.remove(timerClassName) }
        slot?.stop?.invoke()
    }

    // 负责计时任务的调度与执行
    class TimerRunner(
        private val scope: CoroutineScope,
        private val delayMs: Long,
        private val intervalMs: Long,
        private val callback: suspend () -> Unit
    ) {

        private val lock = Any()
        /**
         * True from start() until stop(), or until a one-shot callback finishes.
         */
        private var started = false
        private var future: ScheduledFuture<*>? = null // 调度结果
        private var job: Job? = null // 当前回调任务

        fun isRunning(): Boolean {
            return ActionBridge.runSynchronized(lock) {
                started
            }
        }

        // 依据 intervalMs 判断执行单次或循环
        private fun hasPeriod(): Boolean {
            return intervalMs > 0
        }

        // 计时器回调完成后执行清理
        private fun finishJob(reSet: Boolean, current: Job) {
            ActionBridge.runSynchronized(lock) {
                // A job cancelled by stop() can complete after a newer job was recorded, so the
                // identity check keeps that late completion from clearing newer state.
                if (job !== current) return@runSynchronized
                job = null
                if (reSet) {
                    // 非循环计时器：回调结束后重置调度状态，便于再次调用 start()。
                    started = false
                    future = null
                }
            }
        }

        // 记录计时器回调异常
        private fun recordCallbackFailure(error: Throwable, reSet: Boolean) {
            val message = if (reSet) "单次计时任务执行异常: ${error.message ?: ""}"
                          else "计时任务执行异常: ${error.message ?: ""}"
            DebugReportBridge.writeLog("计时器", "TimerHelper", message)
        }
        // 将计时器回调投递到 scope，避免回调阻塞 scheduler 线程
        private fun postJobToScope(reSet: Boolean) {
            // The body needs its own Job for finishJob, and LAZY start keeps it from running
            // before it is recorded as job.
            lateinit var callbackJob: Job
            callbackJob = scope.launch(start = CoroutineStart.LAZY) {
                try {
                    callback()
                } catch (error: CancellationException) {
                    // Cancellation from stop() propagates instead of being logged as a callback
                    // failure.
                    throw error
                } catch (error: Throwable) {
                    recordCallbackFailure(error, reSet)
                } finally {
                    finishJob(reSet, callbackJob)
                }
            }
            val ok = ActionBridge.runSynchronized(lock) {
                // With delay 0 and interval 100 ms, a callback taking 250 ms makes the ticks near
                // 100 and 200 ms drop here; the tick near 300 ms launches the next call.
                if (!started || job != null) {
                    false
                } else {
                    // 任务已标记运行的情况下才接管 job，否则立即取消未启动协程，防止调度重复或逃逸的回调风险。
                    job = callbackJob
                    true
                }
            }
            if (ok) {
                callbackJob.start()
            } else {
                // The lazy body never runs, so finishJob is not reached and state stays as it is.
                callbackJob.cancel()
            }
        }

        // 周期计时器触发回调
        private fun emitEveryPeriod() {
            // stop() may have run while this tick was already executing.
            if (!isRunning()) return
            postJobToScope(false)
        }
        // 单次计时器触发回调并完成任务
        private fun emitOneShot() {
            if (!isRunning()) {
                ActionBridge.runSynchronized(lock) { future = null }
                return
            }
            postJobToScope(true)
        }

        private fun schedule() {
            // A negative delay fires at once.
            val ms = delayMs.coerceAtLeast(0L)
            // An interval of zero or less makes a one-shot timer.
            val now: ScheduledFuture<*> = if (hasPeriod()) {
                executor.scheduleWithFixedDelay(
                    { emitEveryPeriod() },
                    ms,
                    intervalMs.coerceAtLeast(0L),
                    TimeUnit.MILLISECONDS
                )
            } else {
                executor.schedule({ emitOneShot() }, ms, TimeUnit.MILLISECONDS)
            }
            // Scheduling happened outside the lock; if stop() ran meanwhile, storing the future
            // would leave it running with nothing able to cancel it.
            val ok = ActionBridge.runSynchronized(lock) {
                if (!started) {
                    false
                } else {
                    future = now
                    true
                }
            }
            if (!ok) now.cancel(false)
        }

        /**
         * 启动计时器
         */
        fun start() {
            // Repeated start() calls schedule only once.
            val ok = ActionBridge.runSynchronized(lock) {
                if (started) false else {
                    started = true
                    true
                }
            }
            if (!ok) return
            schedule()
        }
        /**
         * 停止计时器
         */
        fun stop() {
            // Takes and clears state under the lock, then cancels outside it; cancel(false) does
            // not interrupt an emit already running, which is why emits recheck isRunning().
            val (now, oldJob) = ActionBridge.runSynchronized(lock) {
                started = false
                val f = future
                val currentJob = job
                future = null
                job = null
                Pair(f, currentJob)
            }
            now?.cancel(false)
            oldJob?.cancel()
        }
    }

    private val threadCounter = AtomicInteger(1)
    private fun createThread(r: Runnable): Thread = Thread(r, "BindTimer-${threadCounter.getAndIncrement()}")


    private val executor: ScheduledThreadPoolExecutor = run {
        // At least two core threads, for example 4 on an 8-processor machine.
        val coreThreads = maxOf(2, Runtime.getRuntime().availableProcessors() / 2)
        ScheduledThreadPoolExecutor(coreThreads, ::createThread).apply {
            // Cancelled futures leave the work queue at once instead of staying queued until their
            // delay expires.
            removeOnCancelPolicy = true
        }
    }
}
