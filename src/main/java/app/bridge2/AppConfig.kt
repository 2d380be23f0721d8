package app.bridge2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import app.lifecycle.BaseApplication

/**
 * The application's build facts (version, debuggable) and readiness, read from the installed package.
 */
object AppConfig {

    val context: Context
        get() = BaseApplication.requireInstance()

    private val packageInfo: PackageInfo
        get() = context.packageManager.getPackageInfo(context.packageName, 0)

    private val versionCode: Long
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode
        else @Suppress("DEPRECATION") packageInfo.versionCode.toLong()

    val versionName: String
        get() = packageInfo.versionName.orEmpty()

    val appVersionName: String
        get() = versionName

    val versionCodeNumber: Long
        get() = versionCode

    val versionCodeText: String
        get() = versionCode.toString()

    val buildNumber: String
        get() = versionCode.toString()

    /** A debuggable build. */
    val isDebug: Boolean
        get() = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun isDebugEnvironment(): Boolean = isDebug

    /** This build has one environment (the configured server); it is not the test one. */
    fun isTestEnvironment(): Boolean = false

    fun isConsoleLogOpen(): Boolean = isDebug

    /** True once the application has its base context. */
    fun isReady(): Boolean = BaseApplication.requireInstance().isAttached()
}
