/*
 * Sets up the Mars xlog native logger as the global Log implementation and writes module-tagged
 * info lines through it. The native libraries load when the object is first used, and initXlog
 * opens the log files and installs the Xlog instance, so lines written by logFormatted reach it
 * only after that call.
 */
package util

import app.bridge2.AppConfig
import app.bridge2.DateBridge
import app.bridge2.FileBridge
import app.renratec.bind.app.AppEntry
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import enums.AppChannel

object XlogHelper {
    // Load c++_shared first, then marsxlog
    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("marsxlog")
    }

    fun flushSync(sync: Boolean) {
        Log.appenderFlushSync(sync);
    }

    private fun getXlogCacheDir(): String {
        val cacheDir = FileBridge.getXlogCacheDir();
        if (cacheDir.isNotEmpty()) {
            return cacheDir;
        }
        // 否则使用外部私有目录
        return AppEntry.getInstance().getExternalFilesDir(null)?.path + "/mmap";
    }

    fun initXlog(type: AppChannel) {
        val xlog: Xlog = Xlog()//创建日志实例
        val nameprefix = "android_log"
        xlog.setConsoleLogOpen(0, AppConfig.isConsoleLogOpen());// 日志输出到控制台
        xlog.setMaxFileSize(0, 0); // 设置单个文件的大小上限
        // 30L * 24 * 60 * 60 * 1000 is 30 days in milliseconds, 2,592,000,000, converted before it
        // is passed on.
        xlog.setMaxAliveTime(0, DateBridge.millisToSeconds(30L * 24 * 60 * 60 * 1000)); // 日志有效期

        val mode: Int = 0
        Xlog.open(false, 2, mode, getXlogCacheDir(), FileBridge.getLogDir(), nameprefix, "7c9dae789f23227df6c3a0faa80c3217ff0199d27080f6a698a0f0da88967694ecbac4e5c4fa378ec4973b19a818e7e8f27886d1e33815df0a5706989cb61ccf")
        Log.setLogImp(xlog) //设置为全局日志实现
    }

    fun logFormatted(moduleName: String, funcName: String, content: String) {
        // Example: module "Net", function "get" and content "ok" log "【Net】【get】【ok】" with an
        // empty tag.
        Log.i("", "%s", "【" + moduleName + "】" + "【" + funcName + "】" + "【" + content + "】")
    }

}
