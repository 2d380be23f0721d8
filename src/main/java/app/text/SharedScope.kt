/*
 * Provides the main-thread coroutine dispatcher as one shared value.
 */
package app.text

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher

object SharedScope {
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
}
