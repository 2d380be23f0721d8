package app.renratec.bind.app

import android.app.Application
import android.content.ContextWrapper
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

    companion object {
        fun instance(): App = App(BaseApplication.requireInstance())
    }
}
