package config

import app.renratec.bind.framework.config.bean.LoginActivityConfigBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The View generation's config centre: the login page's buttons (the bean's own default list). */
class ConfigCenter private constructor() {

    private val loginButtons = MutableStateFlow<List<LoginActivityConfigBean>>(LoginActivityConfigBean.defaultConfigs())

    fun loginActivityConfig(): StateFlow<List<LoginActivityConfigBean>> = loginButtons

    companion object {
        private val instance = ConfigCenter()

        fun getInstance(): ConfigCenter = instance
    }
}
