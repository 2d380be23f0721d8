/*
 * Returns the fragment given at construction, unchanged, on every call.
 */
package app.renratec.bind.module.main.view.fragment

import androidx.fragment.app.Fragment

internal class FragmentProviderA(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
