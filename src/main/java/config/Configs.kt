package config

import android.app.Application
import app.lifecycle.BaseApplication
import app.renratec.bind.R

/** The View-generation code's configured values, read from the app's resources. */
class Configs private constructor(private val application: Application) {

    /** The access key the DLNA renderer is published with (res/values/h_config.xml; empty when none is set). */
    fun getAccessKey(): String = application.getString(R.string.dlna_access_key)

    companion object {
        fun instance(): Configs = Configs(BaseApplication.requireInstance())
    }
}
