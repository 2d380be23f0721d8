package base

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel

/** A page fragment with a binding and the view model it names as `viewModel` (hooks: see BindingFragment). */
abstract class BaseFragment<B : ViewDataBinding, VM : ViewModel>(@LayoutRes contentLayoutId: Int = 0) :
    BindingFragment<B>(contentLayoutId) {

    abstract val viewModel: VM

    open fun provideViewModel(): VM = viewModel

    open fun getPageTag(): String = pageName()
}
