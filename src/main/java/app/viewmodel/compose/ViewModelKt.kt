/*
 * Composable entry points that get a ViewModel by KClass or Java Class, plus the internal bridge
 * to ViewModelCreator.create.
 */
package app.viewmodel.compose

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Passes its arguments unchanged to ViewModelCreator.create.
 */
internal fun <VM : ViewModel> createViewModel(
    owner: ViewModelStoreOwner,
    kClass: KClass<VM>,
    key: String?,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras,
): VM = ViewModelCreator.create(owner, kClass, key, factory, extras)

/**
 * Unlike viewModelFromClass, this calls ViewModelCreator.viewModelFromKClass directly rather than
 * going through createViewModel. The owner and extras defaults match viewModel, so a missing owner
 * fails with the same message.
 */
@Composable
fun <VM : ViewModel> viewModelFromKClass(
    kClass: KClass<VM>,
    owner: ViewModelStoreOwner =  checkNotNull(ViewModelStoreOwnerLocal.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    },
): VM = ViewModelCreator.viewModelFromKClass(kClass, owner, key, factory, extras)

/**
 * Forwards all arguments to viewModel, which turns the class into a KClass and ends in
 * ViewModelCreator.create.
 */
@Composable
fun <VM : ViewModel> viewModelFromClass(
    modelClass: Class<VM>,
    owner: ViewModelStoreOwner =  checkNotNull(ViewModelStoreOwnerLocal.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    },
): VM = viewModel(modelClass, owner, key, factory, extras)
