/*
 * Lets a ViewModelProvider build view models by passing the requested class, converted to a Java
 * Class, to ViewModelInstantiator.createViewModel; the creation extras are not used.
 */
package app.scope

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

object ViewModelFactory : ViewModelProvider.Factory {
    override fun <VM : ViewModel> create(modelClass: KClass<VM>, extras: CreationExtras): VM {
        return ViewModelInstantiator.createViewModel(modelClass.java)
    }
}
