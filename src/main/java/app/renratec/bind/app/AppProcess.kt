/*
 * Works out which of the app's processes is running by comparing the current process name with the
 * package name and with name suffixes, and can end the process after shutdown work runs. Both
 * properties are lazy, so each reads the process name once, on first access, and caches it.
 */
package app.renratec.bind.app

import android.content.Context
import app.lifecycle.ProcessInfo
import app.renratec.bind.framework.core.AppShutdown
import app.renratec.bind.framework.core.Logger

/**
 * 进程信息描述实体类对象
 */
class AppProcess (private val mContext: Context) {

    /**
     * 获取当前进程名称
     */
    val currentName by lazy(ProcessNameProvider)

    /**
     * 获取当前进程类型
     */
    val currentType by lazy {
        val processName = ProcessInfo.currentProcessName()
        Logger.of(AppProcess@this).debug("process name: $processName")
        // Checks run top to bottom and the first match wins; e.g. a name containing :dlna maps to
        // DLNA, and a name matching none maps to OTHER.
        if(processName.isNullOrBlank()) {
            AppProcessType.UNKNOWN
        } else if(processName == mContext.packageName) {
            AppProcessType.MAIN
        } else if(processName.contains(":crash_report")) {
            AppProcessType.CRASH_REPORT
        } else if(processName.contains(":dlna")) {
            AppProcessType.DLNA
        } else if(processName.contains(":channel")) {
            AppProcessType.CHANNEL
        } else if(processName.contains(":Notification")) {
            AppProcessType.NOTIFICATION
        } else {
            AppProcessType.OTHER
        }
    }

    /**
     * 退出当前进程
     */
    fun exit() {
        AppShutdown.getInstance().onExit()
        // Runs only after AppShutdown's exit work, and ends the process with status 0.
        System.exit(0)
    }

}

/**
 * 进程名称提供者，懒加载
 */
private object ProcessNameProvider: () -> String {
    override fun invoke(): String {
        val p = ProcessInfo.currentProcessName()
        // A null or blank name falls back to a fixed name, so currentName is never empty.
        return if (p.isNullOrBlank()) "app.renratec.bind:unknown" else p
    }

}
