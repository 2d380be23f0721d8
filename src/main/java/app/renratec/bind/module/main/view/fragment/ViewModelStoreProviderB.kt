/*
 * Gives the activity's ViewModelStore at each invocation; requireActivity throws if the fragment
 * has no activity.
 */
package app.renratec.bind.module.main.view.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProviderB(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
