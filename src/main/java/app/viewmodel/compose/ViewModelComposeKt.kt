/*
 * Gets a ViewModel for a Java class in the current composition by passing its Kotlin class to
 * createViewModel.
 */
package app.viewmodel.compose

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Defaults are resolved left to right: owner comes from ViewModelStoreOwnerLocal and throws
 * IllegalStateException when there is none, and extras use the owner's default creation extras
 * only if it supplies them.
 */
@Composable
fun <VM : ViewModel> viewModel(
    modelClass: Class<VM>,
    owner: ViewModelStoreOwner =
        checkNotNull(ViewModelStoreOwnerLocal.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
): VM = createViewModel(owner, modelClass.kotlin, key, factory, extras)
