package monitor

import log.LogManager

/** Notes in the log when a monitored page is created. */
object PageMonitor {
    fun onPageCreate() {
        LogManager.get().info("PageMonitor", "page created")
    }
}
