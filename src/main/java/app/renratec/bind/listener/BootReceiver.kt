/*
 * Receives system broadcasts and writes one log entry when the action is boot completed or this
 * app's package was replaced; a null context or intent, or any other action, produces no output.
 */
package app.renratec.bind.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import logging.AppLogger

/**
 * 开机广播接收器
 *
 * 作用：监听设备开机完成和应用更新广播，并记录日志
 */
class BootReceiver : BroadcastReceiver() {

    /**
     * 广播接收回调
     *
     * @param context 上下文对象
     * @param intent 广播意图，包含广播类型和数据
     *
     * 注意：
     * - 当设备重启完成时系统会发送 BOOT_COMPLETED 广播
     * - 当应用被更新/重新安装时会发送 MY_PACKAGE_REPLACED 广播
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // 上下文和意图都不为空时才处理广播
        if (context != null && intent != null) {
            // Only these two actions are matched, and anything else delivered to the receiver
            // falls through silently.
            when (intent.action) {
                Intent.ACTION_BOOT_COMPLETED -> {
                    notifyBootCompleted(context)
                }
                android.content.Intent.ACTION_MY_PACKAGE_REPLACED -> {
                    notifyAppUpdated(context)
                }
            }
        }
    }

    fun notifyBootCompleted(context: Context) {
        AppLogger.log("开机广播", "设备开机完成")
    }

    fun notifyAppUpdated(context: Context) {
        AppLogger.log("开机广播", "应用已更新 4.4.1.00 (40400100)")
    }

}
