package crash

import ext.currentApplication
import java.io.File

/** The crash logs of the app: one file each in the `crash_log` folder of the app's files. */
object CrashLogStore {
    private const val DIR_NAME = "crash_log"

    fun logDir(): File = File(currentApplication().filesDir, DIR_NAME)

    /** The newest crash log, or null when there is none. */
    fun latestLogFile(): File? =
        logDir().listFiles()?.filter { it.isFile }?.maxByOrNull { it.lastModified() }

    /** Crash logs are written whole when they are made, so nothing is left to write here. */
    fun flush() {
    }
}
