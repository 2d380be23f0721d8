/*
 * Keeps one ViewModelStore per page name, created on first request, and hands out owners over it;
 * clear drops the store and clears its ViewModels.
 */
package root

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

object PageViewModelRegistry {
    private val pageStores = LinkedHashMap<String, ViewModelStore>()

    fun ownerFor(pageName: String, parentOwner: ViewModelStoreOwner): ViewModelStoreOwner {
        val store = pageStores.getOrPut(pageName) { ViewModelStore() }
        return DelegatingViewModelOwner(store, parentOwner)
    }

    fun clear(pageName: String) {
        pageStores.remove(pageName)?.clear()
    }
}
