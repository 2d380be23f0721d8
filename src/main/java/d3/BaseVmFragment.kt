package d3

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import base.BindingFragment

/**
 * A page fragment that hands out its view model through getViewModel() (or names it settingsViewModel),
 * and names itself by screenTag / pageTag; hooks: see base.BindingFragment.
 */
abstract class BaseVmFragment<B : ViewDataBinding, VM : ViewModel>(@LayoutRes contentLayoutId: Int = 0) :
    BindingFragment<B>(contentLayoutId) {

    open val screenTag: String
        get() = javaClass.simpleName

    open val pageTag: String
        get() = screenTag

    override val pageName: String
        get() = pageTag

    open val settingsViewModel: VM
        get() = throw IllegalStateException("$screenTag names no view model")

    open fun getViewModel(): VM = settingsViewModel
}
