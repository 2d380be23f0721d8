/*
 * Reports app lifecycle and account status events to a remote log service and to analytics.
 * Construction registers an activity tracker and a process lifecycle observer. Process foreground
 * and background changes then call reportForeground and reportBackground, and the first activity
 * creation calls reportAppStart. Every upload skips when loginState is not true; otherwise it
 * launches in the app scope. On success the callback gets null, and on failure it gets the error
 * message. startTime is set from outside and read to compute background duration.
 */
package app.renratec.bind.framework.account.impl

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import app.renratec.bind.app.App

import analytics.Analytics

import callbacks.ActivityLifecycleAdapter

import core.AccountLogStatus
import core.AnalyticsHub

import kotlinx.coroutines.launch

import locator.ServiceLocator

import remote.AccountLogService

class AccountLogStatusImpl : AccountLogStatus {

    /**
     * Lazy, so ServiceLocator is first queried on the first upload, not at construction.
     */
    private val logService by lazy {
        ServiceLocator.get(AccountLogService::class)
    }

    /**
     * Flipped by ActivityTracker after the first activity creation, so appStart is reported once
     * per instance.
     */
    private var hasStarted = false
    /**
     * Stays 0 until setStartTime is called. If it is never set, the background duration equals the
     * current epoch milliseconds.
     */
    private var startTime = 0L

    private val component = AnalyticsHub.instance()
    private val userInfo = component.userInfo()
    private val loginState = component.accountManager().loginState()

    init {
        App.application().registerActivityLifecycleCallbacks(ActivityTracker())
        // Process-level ON_STOP and ON_START fire when the whole app leaves or enters the
        // foreground, not for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            private fun onAppBackground() {
                reportBackground()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private fun onAppForeground() {
                reportForeground()
            }
        })
    }

    override fun setStartTime(g: Long) {
        this@AccountLogStatusImpl.startTime = g
    }

    fun getStartTime(): Long {
        return startTime
    }

    override fun reportLogin() {
        logStatus("appLogin")
        Analytics.track("bind_login", "show")
    }

    override fun reportLogout(callback: ((String?) -> Unit)?) {
        logStatus("appLogout",callback)
        Analytics.track("bind_logout", "show")
    }

    fun reportBackground() {
        // Elapsed milliseconds since startTime; for example, startTime 1000 and now 61000 give
        // 60000. The analytics event below is tracked even when the upload is skipped for a
        // logged-out user.
        logRegularClose(System.currentTimeMillis() - getStartTime())
        Analytics.track("bind_background", "show")
    }

    fun reportForeground() {
        // Analytics is tracked before the upload is attempted, regardless of login state.
        Analytics.track("bind_enter", "show")
        logStatus("regularStart")
    }

    fun reportAppStart() {
        logStatus("appStart")
    }

    override fun reportBackgroundRestart(duration: Long, callback: ((String?) -> Unit)?) {
        logKillProcess("processBackgroundRestart",duration,callback)
    }

    override fun reportKillProcess(duration: Long, callback: ((String?) -> Unit)?) {
        logKillProcess("killProcess",duration,callback)
    }

    override fun frozenApp(duration: Long, callback: ((String?) -> Unit)?) {
        // 只有用户已登录才计算冻结app时长
        if(loginState.value == true){
            App.appScope().launch {
                val result = logService.uploadFrozen(userInfo.userID.value,"frozen",duration)
                if(result.isSuccess())callback?.invoke(null)
                else callback?.invoke(result.errorInfo()?.message())
            }
        }
    }

    override fun reportCrash() {
        logStatus("appCrashReport")
    }

    override fun reportSensorNotWork() {
        logStatus("stationarySensorNotWork")
    }

    override fun reportEvent(event: String) {
        logStatus(event)
    }

    private fun logKillProcess(status: String, duration: Long, callback: ((String?) -> Unit)? = null) {
        // When not logged in, the method returns without calling the callback, so a caller waiting
        // on it gets no reply.
        if(loginState.value != true){
            return
        }
        App.appScope().launch {
            val result = logService.uploadKillProcess(userInfo.userID.value, status,duration)
            if(result.isSuccess())callback?.invoke(null)
            else callback?.invoke(result.errorInfo()?.message())
        }
    }

    private fun logRegularClose(duration: Long, callback: ((String?) -> Unit)? = null) {
        if(loginState.value != true){
            return
        }
        App.appScope().launch {
            val result = logService.uploadRegularClose(userInfo.userID.value, "regularClose",duration)
            if(result.isSuccess())callback?.invoke(null)
            else callback?.invoke(result.errorInfo()?.message())
        }
    }

    /**
     * Shared path for plain status strings. reportEvent passes any string through unchanged.
     */
    private fun logStatus(status: String, callback: ((String?) -> Unit)? = null) {
        if(loginState.value != true){
            return
        }
        App.appScope().launch {
            val result = logService.uploadStatus(userInfo.userID.value, status)
            if(result.isSuccess())callback?.invoke(null)
            else callback?.invoke(result.errorInfo()?.message())
        }
    }


    inner class ActivityTracker : ActivityLifecycleAdapter(){
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            // hasStarted becomes true after any creation, so later activities skip the report.
            if(!hasStarted){
                reportAppStart()
            }
            hasStarted = true
        }

        override fun onActivityResumed(activity: Activity) {
        }
    }
}
