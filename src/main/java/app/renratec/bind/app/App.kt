package app.renratec.bind.app

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import app.lifecycle.BaseApplication
import log.LogManager

/**
 * The View-generation code's handle on the running application (AppEntry, a BaseApplication): a context over it, and the
 * app-wide callbacks those classes make.
 */
class App private constructor(application: Application) : ContextWrapper(application) {

    /** The DLNA renderer service has ended; the app notes it in its log. */
    fun onDlnaServiceDestroyed() {
        LogManager.instance().d("DLNA renderer service ended")
    }

    /** The build this app is: [FlavorInfo.mode] is "debug" for a debuggable build, else "release". */
    class Config internal constructor(private val application: Application) {
        fun flavorInfo(): FlavorInfo = FlavorInfo(application)
    }

    class FlavorInfo internal constructor(private val application: Application) {
        fun mode(): String =
            if (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) "debug" else "release"
    }

    companion object {
        fun instance(): App = App(BaseApplication.requireInstance())

        fun context(): Context = BaseApplication.requireInstance()

        fun config(): Config = Config(BaseApplication.requireInstance())
    }
}
