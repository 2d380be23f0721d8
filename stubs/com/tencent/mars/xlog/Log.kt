/*
 * Stand-in for Tencent Mars xlog's global Log (com.tencent.mars.xlog, not served by Maven Central):
 * the members util/XlogHelper calls. Lines go to the implementation set by setLogImp, or to
 * android.util.Log before one is set.
 */
package com.tencent.mars.xlog

object Log {

    interface LogImp {
        fun write(level: Int, tag: String, message: String)
        fun flush(sync: Boolean)
    }

    @Volatile
    private var imp: LogImp? = null

    @JvmStatic
    fun setLogImp(logImp: LogImp) {
        imp = logImp
    }

    @JvmStatic
    fun appenderFlushSync(sync: Boolean) {
        imp?.flush(sync)
    }

    @JvmStatic
    fun i(tag: String, format: String, vararg args: Any?) {
        val message = if (args.isEmpty()) format else String.format(format, *args)
        imp?.write(android.util.Log.INFO, tag, message) ?: android.util.Log.i(tag.ifEmpty { "xlog" }, message)
    }
}
