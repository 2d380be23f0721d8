package xc

import logging.AppLogger

/** The app log, read as `logger` or called as `logger()`: the one [AppLogger]. */
val logger: AppLogger get() = AppLogger.get()

fun logger(): AppLogger = AppLogger.get()
