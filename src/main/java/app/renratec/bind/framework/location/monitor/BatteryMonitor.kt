/*
 * Listens for power connect, power disconnect and battery change broadcasts and reposts them as
 * EventAction events through EventDispatcher. The receiver field tracks registration, so start
 * registers only once and stop unregisters only when registered.
 */
package app.renratec.bind.framework.location.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.renratec.bind.app.App
import event.EventDispatcher
import logging.AppLogger
import action.EventAction
import monitor.Monitor
import power.ChargeState

class BatteryMonitor : Monitor {
  private var receiver: BatterBroadcastReceiver? = null

  override fun start(callback: (Boolean) -> Unit) {
    // A repeated start does nothing while a receiver is registered.
    if (receiver == null) {
      // 注册广播
      val iFilter = IntentFilter()
      iFilter.addAction(Intent.ACTION_POWER_CONNECTED)
      iFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
      iFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
      receiver = BatterBroadcastReceiver()
      App.ctx.registerReceiver(receiver, iFilter)
      // 判断当前是否正在充电，如果在充电发一个事件
      if (ChargeState.isCharging()) {
        // Charging that began before registration produced no connect broadcast for this receiver,
        // so the event is posted here directly.
        EventDispatcher.postAction(EventAction.ACTION_POWER_CONNECTED)
      }
      AppLogger.info("注册电量状态监控")
    }
  }

  override fun stop(callback: (Boolean) -> Unit) {
    if (receiver != null) {
      // 取消注册
      App.ctx.unregisterReceiver(receiver)
      // Clearing the field lets a later start register again.
      receiver = null
    }
  }

  // 广播接收器
  class BatterBroadcastReceiver : android.content.BroadcastReceiver() {
    // 记录当前电量
    var batteryLevel = 0

    override fun onReceive(context: Context?, intent: Intent?) {
      if (intent == null) {
        return
      }
      when (intent.action) {
        // 变化时抛出事件
        Intent.ACTION_BATTERY_CHANGED -> {
          // The level is -1 when the extra is missing.
          updateBatteryLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1))
        }
        // 连接抛出事件
        Intent.ACTION_POWER_CONNECTED -> postEvent(EventAction.ACTION_POWER_CONNECTED)
        // 断开抛出事件
        Intent.ACTION_POWER_DISCONNECTED -> postEvent(EventAction.ACTION_POWER_DISCONNECTED)
      }
    }

    fun updateBatteryLevel(level: Int) {
      // Only an actual change posts an event; with the field starting at 0, the first reported
      // level above 0 always posts.
      if (level != batteryLevel) {
        batteryLevel = level
        postEvent(EventAction.ACTION_BATTERY_CHANGED)
      }
    }

    fun postEvent(event: EventAction) {
      EventDispatcher.postAction(event)
    }
  }
}
