/*
 * Runs EasemobManager.checkLogin from a chat page on an Interval bound to the given lifecycle.
 * onResume starts the timer and onPause cancels it. When EasemobLoginState emits true, the timer
 * is cancelled and loginSuccess is called with true.
 */
package app.renratec.bind.framework.message

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.renratec.bind.framework.interval.Interval
import easemob.EasemobManager
import logger.AppLogger
import state.EasemobLoginState
import timer.IntervalState
import tracker.ScrollStateTracker
import java.util.concurrent.TimeUnit

class ChatPageEasemobLoginDetect(
    lifecycleOwner: LifecycleOwner,
    val loginSuccess: ((Boolean) -> Unit)?
) : DefaultLifecycleObserver {

    //多久检测一次
    private val internal = Interval(5, TimeUnit.SECONDS, 5)
        .bindLifecycle(lifecycleOwner)
        .subscribe {
            EasemobManager.checkLogin("进入聊天页")
        }

    private val loginState = ScrollStateTracker()

    init {
        EasemobLoginState.loginEvent().observe(loginState) { state ->
            //登录信息已经发生了变化
            if (state)
            //关闭环信的登录
                onLoginSuccess()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        internal.start()
        AppLogger.log("【环信状态检测】创建计时器")

    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // The count is logged only while the timer is still active, but cancel runs in every case.
        if (internal.state == IntervalState.STATE_ACTIVE) {
            AppLogger.log("【环信状态检测】销毁计时器 离开聊天页 计时器次数 ${internal.count}  ")
        }
        internal.cancel()


    }

    /**
     * Called from the login-event observer; the timer is cancelled before the callback runs, so no
     * further checkLogin calls follow a reported login.
     */
    private fun onLoginSuccess() {
        internal.cancel()
        AppLogger.log("【环信状态检测】销毁计时器  登录成功 计时器次数 ${internal.count}  ")
        loginSuccess?.invoke(true)
    }

}
