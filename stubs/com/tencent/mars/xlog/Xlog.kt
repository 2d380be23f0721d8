/*
 * Stand-in for Tencent Mars xlog (com.tencent.mars.xlog, not served by Maven Central): the members
 * util/XlogHelper calls. The real library writes compressed, encrypted log files through native
 * code; this one keeps the settings and hands each line to android.util.Log, and when a log
 * directory was opened, appends it as plain text to <prefix>.log there.
 */
package com.tencent.mars.xlog

import java.io.File

class Xlog : Log.LogImp {

    private var consoleOpen = true
    private var maxFileSize = 0L
    private var maxAliveTime = 0L

    fun setConsoleLogOpen(logInstancePtr: Long, isOpen: Boolean) {
        consoleOpen = isOpen
    }

    fun setMaxFileSize(logInstancePtr: Long, maxSize: Long) {
        maxFileSize = maxSize
    }

    fun setMaxAliveTime(logInstancePtr: Long, aliveSeconds: Long) {
        maxAliveTime = aliveSeconds
    }

    override fun write(level: Int, tag: String, message: String) {
        if (consoleOpen) android.util.Log.println(level, tag.ifEmpty { "xlog" }, message)
        val file = logFile ?: return
        if (maxFileSize > 0 && file.length() >= maxFileSize) return
        runCatching { file.appendText("$tag $message\n") }
    }

    override fun flush(sync: Boolean) {}

    companion object {
        @Volatile
        private var logFile: File? = null

        @JvmStatic
        fun open(
            isLoadLib: Boolean,
            level: Int,
            mode: Int,
            cacheDir: String,
            logDir: String,
            namePrefix: String,
            pubKey: String,
        ) {
            val dir = File(logDir)
            logFile = if (dir.isDirectory || dir.mkdirs()) File(dir, "$namePrefix.log") else null
        }
    }
}
