/*
 * Lazily supplies the default ViewModel factory of the given context's activity.
 */
package app.renratec.bind.framework.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class ActivityViewModelsFactoryPromise(
    private val context: Context
) : Lambda<ViewModelProvider.Factory>(arity = 0), Function0<ViewModelProvider.Factory> {
    /**
     * Throws ClassCastException if the context is not a FragmentActivity.
     */
    override fun invoke(): ViewModelProvider.Factory = (context as FragmentActivity).defaultViewModelProviderFactory
}
