/*
 * Holds a composition local for the ViewModelStoreOwner: callers supply one with provideOwner and
 * read it back through current.
 */
package app.viewmodel.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelStoreOwnerLocal {

    /**
     * Defaults to null, so an owner that was never provided reaches the findOwner fallback.
     */
    private val baseKey: ProvidableCompositionLocal<ViewModelStoreOwner?> = compositionLocalOf(defaultFactory = NullOwnerSupplier)
    private object NullOwnerSupplier : () -> ViewModelStoreOwner? {
        override fun invoke(): ViewModelStoreOwner? = null
    }

    // Falls back to the owner attached to the current view tree when none was provided
    val current: ViewModelStoreOwner?
        @Composable
        get() = baseKey.current ?: findOwner()



    /**
     * Pass the result to CompositionLocalProvider so that descendants read this owner from
     * current.
     */
    fun provideOwner(viewModelStoreOwner: ViewModelStoreOwner): ProvidedValue<ViewModelStoreOwner?> {
        return baseKey provides viewModelStoreOwner
    }
}
