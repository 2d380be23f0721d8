/*
 * Passes every call straight to the OverlayStore singleton, keeping no state or logic of its own.
 */
package talrelio

import app.share.SystemShareReadOBO
import overlaystore.OverlayStore

object TalreLio {

    private val store = OverlayStore

    fun insert(entry: Any) {
        store.insert(entry)
    }

    fun isStored(entry: Any): Boolean {
        return store.isStored(entry)
    }

    fun convert(entry: Any): SystemShareReadOBO {
        return store.convert(entry)
    }

    /**
     * Suspending, so it can only be called from a coroutine.
     */
    suspend fun load(text: String): String {
        return store.load(text)
    }
}
