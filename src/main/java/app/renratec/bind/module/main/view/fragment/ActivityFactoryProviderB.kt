/*
 * Gives the default ViewModel factory of the fragment's activity when invoked, throwing through
 * requireActivity if no activity is attached.
 */
package app.renratec.bind.module.main.view.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProviderB(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
