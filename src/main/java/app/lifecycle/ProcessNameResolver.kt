/*
 * Works out the current process's name and its suffix after the package name by trying
 * Application.getProcessName, then the ActivityManager's running-process list, then
 * /proc/self/cmdline, and finally a fixed unknown entry. Every source feeds fromProcessName, which
 * rejects names that do not start with the package.
 */
package app.lifecycle

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import java.io.BufferedInputStream
import java.io.FileInputStream

fun resolve(context: Context): ProcessInfo {
    fromAppProcessName(context)?.let { return it }
    fromRunningProcesses(context)?.let { return it }
    fromCmdline(context)?.let { return it }
    val packageName = context.packageName
    return ProcessInfo(
        pid = Process.myPid(),
        uid = Process.myUid(),
        name = "$packageName:unknown",
        packageName = packageName,
        simpleName = "unknown"
    )
}

fun fromRunningProcesses(context: Context): ProcessInfo? {
    val pid = Process.myPid()
    // The name comes from the entry whose pid matches this process; a missing service, list or
    // match yields null, which fromProcessName rejects.
    val processName = (BaseApplication.requireInstance()
        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)
        ?.runningAppProcesses
        ?.firstOrNull { it?.pid == pid }
        ?.processName
    return fromProcessName(context, processName)
}

fun fromCmdline(context: Context): ProcessInfo? {
    var processInfo: ProcessInfo? = null
    // Any read or parse failure is swallowed and leaves processInfo null; with no NUL byte, end is
    // -1 and copyOfRange throws into this.
    runCatching {
        BufferedInputStream(FileInputStream("/proc/self/cmdline")).use { stream ->
            val bytes = stream.readBytes()
            // The process name ends at the first NUL byte.
            val end = bytes.indexOfFirst { it == 0.toByte() }
            val processName = String(bytes.copyOfRange(0, end), Charsets.UTF_8)
            processInfo = fromProcessName(context, processName)
        }
    }
    return processInfo
}

fun fromAppProcessName(context: Context): ProcessInfo? {
    return fromProcessName(context, Application.getProcessName())
}

fun fromProcessName(context: Context, processName: String?): ProcessInfo? {
    if (processName.isNullOrBlank()) return null
    val pkg = context.packageName
    if (!processName.startsWith(pkg)) return null
    // The main process, named exactly as the package, gets a fixed marker simpleName.
    if (processName == pkg) {
        return ProcessInfo(
            pid = Process.myPid(),
            uid = Process.myUid(),
            name = processName,
            packageName = pkg,
            simpleName = "::app.renratec.app::default::"
        )
    }
    val logic = runCatching {
        var x = processName.substring(pkg.length)
        // This return leaves fromProcessName itself because runCatching is inline; the package
        // name plus :sync yields simpleName sync.
        if (x.isBlank()) return null
        if (x.startsWith(":")) {
            x = x.substring(1)
        }
        x
    }.getOrNull()
    if (logic.isNullOrBlank()) return null
    return ProcessInfo(
        pid = Process.myPid(),
        uid = Process.myUid(),
        name = processName,
        packageName = pkg,
        simpleName = logic
    )
}
