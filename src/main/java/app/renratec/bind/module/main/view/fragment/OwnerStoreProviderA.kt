/*
 * Returns the ViewModelStore of whatever owner the producer yields, calling the producer again on
 * every invocation.
 */
package app.renratec.bind.module.main.view.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerStoreProviderA(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
