/*
 * Registers a receiver for Wi-Fi state broadcasts while started and posts enabled or disabled
 * through EventDispatcher.postWifiEnabled. start and stop check the receiver field, so repeated
 * calls do not register or unregister twice.
 */
package app.renratec.bind.framework.location.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import app.renratec.bind.app.App
import event.EventDispatcher
import monitor.Monitor

class WifiSwitchMonitor : Monitor {
  private var receiver: WifiEnableReceiver? = null

  override fun start(callback: (Boolean) -> Unit) {
    if (receiver == null) {
      // 注册广播
      val iFilter = IntentFilter()
      iFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
      receiver = WifiEnableReceiver()
      App.ctx.registerReceiver(receiver, iFilter)
    }
  }

  override fun stop(callback: (Boolean) -> Unit) {
    if (receiver != null) {
      App.ctx.unregisterReceiver(receiver)
      receiver = null
    }
  }

  class WifiEnableReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      // A missing extra reads as 0, and states other than enabled or disabled, such as enabling or
      // disabling, post nothing.
      when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
        WifiManager.WIFI_STATE_ENABLED -> {
          notifyWifiEnabled(true)
        }
        WifiManager.WIFI_STATE_DISABLED -> {
          notifyWifiEnabled(false)
        }
      }
    }

    fun notifyWifiEnabled(isEnabled: Boolean) {
      EventDispatcher.postWifiEnabled(isEnabled)
    }
  }
}
