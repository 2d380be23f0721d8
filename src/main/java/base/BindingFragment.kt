package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * The root of the View-generation fragments (base.BaseFragment, base.BaseVmFragment, d3.BaseVmFragment):
 * inflates the fragment's layout into its binding and runs the hooks the pages are written with, each
 * empty unless the page overrides it: initDataBinding → onViewCreated() → initView → setupListeners → initData.
 * onPageShow/onPausePage follow the page becoming visible or hidden (resume/pause, show/hide).
 */
abstract class BindingFragment<B : ViewDataBinding>(@LayoutRes private val contentLayoutId: Int = 0) : Fragment() {

    private var viewBinding: B? = null

    /** The binding of the page's layout, from onCreateView until clearViews(). */
    val binding: B
        get() = viewBinding ?: throw IllegalStateException("${javaClass.simpleName} has no view")

    val mBinding: B
        get() = binding

    open val pageName: String
        get() = javaClass.simpleName

    open fun pageName(): String = pageName

    open fun getLogTag(): String = pageName()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (contentLayoutId == 0) return super.onCreateView(inflater, container, savedInstanceState)
        val created: B = DataBindingUtil.inflate(inflater, contentLayoutId, container, false)
        created.lifecycleOwner = viewLifecycleOwner
        viewBinding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDataBinding()
        onViewCreated()
        initView()
        setupListeners()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onPageShow()
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) onPausePage()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isResumed) return
        if (hidden) onPausePage() else onPageShow()
    }

    /** Drops the binding once the page's views are gone. */
    fun clearViews() {
        viewBinding = null
    }

    open fun initDataBinding() {}

    open fun onViewCreated() {}

    open fun initView() {}

    open fun setupListeners() {}

    open fun initData() {}

    open fun onPageShow() {}

    open fun onPausePage() {}
}
