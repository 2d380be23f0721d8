package app.renratec.bind.framework.log

import log.LogManager

/** The View generation's per-class log: lines go to the app log (log.LogManager) under the owner's name. */
class Logger private constructor(private val tag: String) {

    fun debug(vararg message: Any?) = LogManager.logger().debug(tag, *message)

    fun error(vararg message: Any?) = LogManager.logger().error(tag, *message)

    companion object {
        fun of(owner: Any): Logger = Logger(owner.javaClass.simpleName)
    }
}
