package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The main-thread dispatcher the View-generation controllers run their UI work on. */
val MainDispatcher: CoroutineDispatcher
    get() = Dispatchers.Main
