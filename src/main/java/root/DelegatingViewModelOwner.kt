/*
 * Exposes a given ViewModelStore as a ViewModelStoreOwner while borrowing the parent owner's
 * default factory and creation extras, so ViewModels created through it land in that store.
 */
package root

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DelegatingViewModelOwner(
    private val store: ViewModelStore,
    private val parentOwner: ViewModelStoreOwner
) : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    /**
     * When the parent supplies no defaults, the extras fall back to empty and the factory to a
     * NewInstanceFactory that is built anew on each read.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = (parentOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (parentOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: ViewModelProvider.NewInstanceFactory()

    override val viewModelStore: ViewModelStore
        get() = store
}
