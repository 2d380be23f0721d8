/*
 * Collects a snapshot of the current process (pid, name, thread and nice priority, OOM adjustment,
 * importance and a derived foreground state) from /proc files, Process and ActivityManager, and
 * wraps it in a ProcessInfoOBO. loadProcessInfo returns the stored snapshot while it is under 30
 * seconds old by network time from LocationStateFacade, and otherwise rebuilds and stores it;
 * getProcessInfo simply delegates to it. Each private reader catches its own exceptions and
 * returns null or UNKNOWN, so one unreadable source leaves only its own field empty.
 */
package util

import android.app.Application
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.bridge.LocationStateFacade
import app.renratec.bind.app.AppEntry
import app.renratec.bind.util.obo.ProcessInfoOBO
import enums.ProcessState
import java.io.BufferedReader
import java.io.FileReader

/**
 * 进程信息采集工具类，通过/proc文件系统读取进程信息
 */

object ProcessInfoSource {

    // 进程信息缓存
    private var cachedInfo: ProcessInfoOBO? = null
    /**
     * Set together with cachedInfo after each fresh collection and compared against network time
     * to decide whether the cache is still valid.
     */
    private var lastFetchTime = 0L

    /**
     * 获取进程名称
     */
    fun getProcessName(): String? {
        // 使用新API获取进程名
        return Application.getProcessName()
    }

    /**
     * 获取进程优先级（nice值）
     */
    private fun getProcessPriority(): Int? {
        return try {
            // Reads the single stat line and takes the space-separated field at index 18; a
            // shorter line or a non-numeric field yields null.
            BufferedReader(FileReader("/proc/self/stat")).use { reader ->
                val stats = reader.readLine().split(" ")
                // stat文件第19个字段是nice值
                if (stats.size >= 19) stats[18].toIntOrNull() else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取进程oom_adj值（用于判断进程在内存压力下的优先级）
     */
    private fun getOomAdj(): Int? {
        return try {
            // Falls back to oom_score_adj only when opening or reading this file throws; a file
            // that reads but holds non-numeric text returns null with no fallback.
            BufferedReader(FileReader("/proc/self/oom_adj")).use { reader ->
                reader.readLine()?.trim()?.toIntOrNull()
            }
        } catch (e: Exception) {
            // 尝试读取新的oom_score_adj文件
            getOomScoreAdj()
        }
    }

    /**
     * 获取进程oom_score_adj值
     */
    private fun getOomScoreAdj(): Int? {
        return try {
            BufferedReader(FileReader("/proc/self/oom_score_adj")).use { reader ->
                reader.readLine()?.trim()?.toIntOrNull()
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取当前进程的前台后台状态
     */
    private fun getProcessImportance(): Int? {
        return try {
            val activityManager = AppEntry.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val myPid = Process.myPid()
            val appProcesses = activityManager?.runningAppProcesses
            val info = appProcesses?.find { it.pid == myPid }
            info?.importance
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取完整的进程信息（带缓存）
     */
    suspend fun loadProcessInfo(): ProcessInfoOBO {
        val currentTime = LocationStateFacade.getNetworkTime().timestamp

        // 检查缓存是否有效（30秒内）
        if (cachedInfo != null && currentTime - lastFetchTime < 30000L) {
            return cachedInfo!!
        }

        // 采集新的进程信息
        val processInfo = ProcessInfoOBO(
            pid = Process.myPid(),
            processName = getProcessName() ?: "unknown",
            threadPriority = Process.getThreadPriority(Process.myTid()),
            oomAdj = getOomAdj(),
            importance = getProcessImportance(),
            nicePriority = getProcessPriority(),
            processState = getProcessState(),
            processStateCode = null,
            memoryUsedBytes = null,
            memoryTotalBytes = null,
            memoryUsedRatio = null,
        )

        // 更新缓存
        cachedInfo = processInfo
        lastFetchTime = currentTime

        return processInfo
    }

    /**
     * 获取进程前后台状态（枚举类型）
     */
    private fun getProcessState(): ProcessState {
        val importance = getProcessImportance() ?: return ProcessState.UNKNOWN
        // With the standard constants, 100 and 125 map to FOREGROUND, 300 and above to BACKGROUND,
        // and values in between such as 200 fall to UNKNOWN.
        return when {
            importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                    importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE -> ProcessState.FOREGROUND

            importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE -> ProcessState.BACKGROUND
            else -> ProcessState.UNKNOWN
        }
    }

    suspend fun getProcessInfo(): ProcessInfoOBO {
        return loadProcessInfo()
    }
}
