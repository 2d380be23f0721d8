/*
 * Sends a periodic active-heartbeat request and tracks the latest couple-see status. The timer
 * calls loopEvent on each tick, but start() is only called from the connection-switch observer, so
 * observeConnectionSwitch must be called before any heartbeat is sent. The couple-see status is
 * kept in memory and written to DataStore whenever it changes. The stored value is read back on an
 * IO coroutine when the object is constructed.
 */
package app.renratec.bind.singleton

import android.content.Context
import app.renratec.bind.app.App
import app.renratec.bind.exchange.mqtt.bean.MqttCoupleSeeStatusBean
import app.renratec.bind.repository.impl.AccountRepositoryImpl
import app.renratec.bind.request.ActiveHeartbeatRequest
import d8.GenericType
import d8.JsonProvider
import d8.toJson
import db.AccountRepository
import g7.SingletonEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import r7.AppConfig
import rb.DataStoreManager
import rb.IntervalTimer
import yc.StatusHolder
import java.util.concurrent.TimeUnit

class HeartbeatConnectionSingleton(
        context: Context) {
    val appContext: Context = context

    companion object {
        /**
         * The instance is looked up through the Hilt entry point on every access, so it is
         * whatever object the application component provides.
         */
        val instance : HeartbeatConnectionSingleton get() = dagger.hilt.android.EntryPointAccessors.fromApplication(App.instance, SingletonEntryPoint::class.java).heartbeatConnectionSingleton()
    }

    /**
     * The period is read from AppConfig when the object is built, and the switch observer compares
     * it with heartbeatTimer.period to decide whether to rebuild the timer.
     */
    private var heartbeatTimer = IntervalTimer(AppConfig.instance.heartbeatInterval, TimeUnit.SECONDS, 0L)
            .subscribe { loopEvent() }


    private val repository: AccountRepository = AccountRepositoryImpl()
    private val statusHolder: StatusHolder by lazy { StatusHolder() }

    private fun logHeartbeat(message: String) {
        xc.AppLogger.getInstance().log("心跳连接 ", message)
    }

    private fun loopEvent() {
        logHeartbeat("执行一次")
        // A tick is skipped unless the user is logged in, bound and the switch is on.
        if (!sb.UserSession.instance.loggedIn.invoke()) {
            return
        }
        if (!sb.UserSession.instance.bound.invoke()) {
            return
        }
        if (!App.instance.connectionSwitch.invoke()) {
            return
        }
        // The request runs on the IO dispatcher in the app scope, so the timer callback returns
        // right away, and the result is only logged.
        App.appScope.launch(Dispatchers.IO) {
            val request = ActiveHeartbeatRequest(e7.DeviceInfo.deviceId(), ad.SessionInfo.sessionId())
            val result = repository.activeHeartbeat(request)
            logHeartbeat( "执行结果：" + result )
        }
    }

    /**
     * 监听开关状态变化，开启时启动心跳定时器，关闭时停止
     */
    fun observeConnectionSwitch() {
        App.instance.connectionSwitch.observe(statusHolder) { oldValue, newValue ->
            if (oldValue != newValue) {
                if (newValue) {
                    logHeartbeat("开始")
                    // 间隔变换则重新创建 Time
                    val interval = AppConfig.instance.heartbeatInterval
                    // For example, if the timer was built with 30 and the config now says 60, the
                    // old timer is cancelled and replaced before start().
                    if (interval != heartbeatTimer.period) {
                        heartbeatTimer.cancel()
                        heartbeatTimer = IntervalTimer(interval, TimeUnit.SECONDS, 0L)
                                .subscribe { loopEvent() }
                    }
                    heartbeatTimer.start()
                } else {
                    logHeartbeat("停止")
                    heartbeatTimer.cancel()
                }
            }
        }
    }

    var coupleSeeStatus = MqttCoupleSeeStatusBean()
        private set

    fun handleCoupleSeeStatus(bean: MqttCoupleSeeStatusBean) {
        // The equality check means an unchanged bean triggers no notification and no DataStore
        // write.
        if (coupleSeeStatus != bean) {
            coupleSeeStatus = bean
            CoupleSeeStatusNotifier.notifyChanged()
            App.appScope.launch(Dispatchers.IO) {
                DataStoreManager.put(DataStoreManager.coupleSeeStatusKey, toJson(coupleSeeStatus))
            }
        }
    }

    init {
        // 读取 couple see 的值，然后赋值
        App.appScope.launch(Dispatchers.IO) {
            // The default is an empty string, so a missing key gives an empty value. An empty
            // value, or JSON that fails to parse, falls back to a default bean.
            val value = DataStoreManager.get(DataStoreManager.coupleSeeStatusKey, "") as String?
            val storedStatus = if (value.isNullOrEmpty()) null else {
                runCatching {
                    JsonProvider.moshi.adapter<MqttCoupleSeeStatusBean>(object : GenericType<MqttCoupleSeeStatusBean>() {}.type).fromJson(value)
                }.getOrNull()
            } ?: MqttCoupleSeeStatusBean()
            coupleSeeStatus = storedStatus
        }
    }
}
