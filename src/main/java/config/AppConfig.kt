package config

import android.app.Application
import app.lifecycle.BaseApplication
import app.renratec.bind.R

/** The app's fixed settings the View-generation screens read (res/values/h_config.xml). */
class AppConfig private constructor(private val application: Application) {

    /** The product id of the feedback site the feedback page opens (empty when none is set). */
    fun feedbackProductId(): String = application.getString(R.string.feedback_product_id)

    companion object {
        fun instance(): AppConfig = AppConfig(BaseApplication.requireInstance())
    }
}
