/*
 * On the boot-completed broadcast it logs, starts LocationService if that service reports itself
 * not enabled, and then starts BootStarter, in that order. A null intent or any other action does
 * nothing.
 */
package app.renratec.bind.module.main.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import boot.BootStarter
import location.LocationService
import logging.AppLogger

class BootBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action.equals("android.intent.action.BOOT_COMPLETED")) {
            AppLogger.log("监听到自启动")
            if (!LocationService.instance.isEnabled()) {
                LocationService.instance.start()
                AppLogger.log("首页检测定位服务未启动  拉起")
            }
            BootStarter.instance.start()
        }
    }

}
