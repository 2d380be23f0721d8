/*
 * Keeps the live activity manager running inside an Android service. Each start command first
 * posts the helper's foreground notification, then starts the manager if that has not happened
 * yet. The initialized flag is shared by all lifecycle callbacks so the manager is started at most
 * once per service instance. onDestroy undoes both steps.
 */
package app.renratec.bind.singleton.liveactivity

import android.app.Service
import android.content.Intent
import android.os.IBinder
import kb.NotificationHelper
import q7.LiveActivityManager
import rb.LogUtils

/**
 * 实况Activity前台保活服务
 */
class LiveActivityService : Service() {
    
    companion object
    
    private val tag = "LiveActivityService"
    /**
     * Set only after start() returns without throwing, so a failed start leaves it false and the
     * next onStartCommand retries.
     */
    private var initialized = false
    
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    
    override fun onCreate() {
        super.onCreate()
        LogUtils.i("后台服务", "${tag}服务onCreate")
        if (!initialized) {
            initialize()
        }
    }

    /**
     * The flag is checked again inside synchronized(this), so concurrent callers start the manager
     * once. Exceptions are logged and swallowed.
     */
    fun initialize() {
        synchronized(this){
            if (!initialized) {
                try {
                    LogUtils.i("后台服务", "${tag}开始初始化后台服务")
                    // 初始化实况Activity管理器
                    LiveActivityManager.getInstance().start()

                    // 标记为已初始化，避免重复初始化
                    initialized = true

                    LogUtils.i("后台服务", "${tag}后台服务初始化成功")
                } catch (e: Exception) {
                    LogUtils.i("后台服务", "${tag}后台服务初始化失败: ${e.message}")
                }
            } else {
                LogUtils.i("后台服务", "${tag}后台服务已初始化，跳过重复初始化")
            }
        }

    }
    /**
     * The manager is stopped only if it was started. The notification is stopped in any case, in
     * its own try block.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i("后台服务", "${tag}服务onDestroy")
        
        // 停止实况Activity管理器
        if (initialized) {
            try {
                LiveActivityManager.getInstance().stop()
                initialized = false
                LogUtils.i("后台服务", "${tag}后台服务已停止")
            } catch (e: Exception) {
                LogUtils.i("后台服务", "${tag}停止后台服务失败: ${e.message}")
            }
        }
        
        // 停止通知
        try {
            NotificationHelper.stopNotification(this)

        } catch (e: Exception) {
            LogUtils.i("后台服务", "${tag}停止通知失败: ${e.message}")
        }
    }
    
    /**
     * This runs on every start command, even when the manager is already running.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.i("后台服务", "${tag}服务onStartCommand")
        
        // 启动前台服务通知
        try {
            NotificationHelper.startForegroundNotification(this)
        } catch (e: Exception) {
            LogUtils.i("后台服务", "${tag}启动前台服务通知失败: ${e.message}")
        }

        if (!initialized){
            LogUtils.i("多路定位", "${tag}onCreate 未被调用，在 onStartCommand 中补充初始化")
            initialize()
        }
        // 返回START_STICKY，确保服务被杀死后能够重启
        return START_STICKY
    }
}
