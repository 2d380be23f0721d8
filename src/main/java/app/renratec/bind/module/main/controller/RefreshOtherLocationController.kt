/*
 * Coordinates a refresh of other people's locations and distance measurements.
 * startRefreshLocation launches a location request chosen by RefreshType, asks
 * DistanceRefreshManager to refresh every distance, restarts one shared countdown and shows a
 * cancellable loading dialog. When the countdown finishes, DistanceRefreshManager is told about
 * the timeout. stopRefresh undoes all three: it stops the countdown, cancels the distance refresh
 * and dismisses the dialog. As a lifecycle observer, it stops on resume and on stop, the latter
 * only while the countdown is active.
 */
package app.renratec.bind.module.main.controller

import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.renratec.bind.framework.interval.Interval
import dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import location.DistanceRefreshManager
import location.RefreshType
import log.AppLog
import py.e1_2
import request.LocationRequester
import state.IntervalState
import java.util.concurrent.TimeUnit

/**
 * <p> 对于已测距离人的位置刷新控制类
 *
 */
class RefreshOtherLocationController(
    private val scope: CoroutineScope,
) : DefaultLifecycleObserver {

    /**
     * The tick callback is empty, so only completion matters: it reports a timeout. Start and stop
     * both reuse this one instance.
     */
    private val refreshInterval =
        Interval(0L, 1L, TimeUnit.SECONDS, 0L, 30L)
            .subscribe { }
            .finish {
                DistanceRefreshManager.onTimeout()
            }

    /**
     * 生命周期绑定
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        AppLog.get().d("test_refresh_location  onStop  --> ${refreshInterval.state == IntervalState.STATE_ACTIVE}")
        if (refreshInterval.state == IntervalState.STATE_ACTIVE) {
            stopRefresh()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        AppLog.get().d("test_refresh_location  onResume")
        // Resuming always clears any refresh left running, even when the countdown is not active,
        // so an old dialog or countdown does not survive.
        stopRefresh()
    }

    /**
     * 停止刷新操作
     */
    fun stopRefresh() {
        AppLog.get().d("test_refresh_location 关闭刷新操作")
        refreshInterval.stop()
        DistanceRefreshManager.cancel()
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
    }

    /**
     * 启动刷新操作
     */
    fun startRefreshLocation(type: RefreshType, context: Context) {
        AppLog.get().d("test_refresh_location 开始刷新 type -- $type")
        if (refreshInterval.state == IntervalState.STATE_ACTIVE) {
            // 强制停止正在进行的刷新，重新进行倒计时
            refreshInterval.stop()
        }
        // The request runs asynchronously, so the distance refresh, countdown and dialog below
        // start at once without waiting for it. A type not matched by the three cases sends no
        // request.
        scope.launch(e1_2.b()) {
            // 首先请求一次其他人的位置
            when (type) {
                is RefreshType.Negative -> {
                    LocationRequester.refreshOnNegative()
                }
                is RefreshType.Positive -> {
                    LocationRequester.refreshOnPositive()
                }
                is RefreshType.Silent -> {
                    LocationRequester.refreshSilently()
                }
                else -> {}
            }

        }
        DistanceRefreshManager.refreshAll()  // 所有人的测距刷新
        restartInterval()
        // Cancelling the dialog calls stopRefresh, so a user cancel also stops the countdown and
        // cancels the distance refresh.
        LoadingDialog.show(context, "", "", true) {
            AppLog.get().d("test_refresh_location  取消刷新加载中状态")
            stopRefresh()
        }
    }

    /**
     * 静默请求位置信息
     */
    fun startRefreshSilently(context: Context) {
        startRefreshLocation(RefreshType.Silent, context)
    }

    /**
     * 响应点击结果
     */
    fun onPositiveChoice(which: Int, context: Context) {
        // A refresh starts only when which is not BUTTON_POSITIVE. For example, BUTTON_NEGATIVE
        // starts a Positive-type refresh.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            return
        }
        startRefreshLocation(RefreshType.Positive, context)
    }

    /**
     * 响应点击结果
     */
    fun onNegativeChoice(which: Int, context: Context) {
        // This uses the same filter as onPositiveChoice, but it starts a Negative-type refresh.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            return
        }
        startRefreshLocation(RefreshType.Negative, context)
    }

    /**
     * 重启倒计时
     */
    private fun restartInterval() {
        refreshInterval.start()
    }
}
