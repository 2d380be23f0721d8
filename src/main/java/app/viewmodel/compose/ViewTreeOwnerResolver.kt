/*
 * Returns the ViewModelStoreOwner set on the view tree of the View hosting this composition, or
 * null.
 */
package app.viewmodel.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

@Composable
fun findOwner(): ViewModelStoreOwner? {
    val view = LocalView.current
    return view.findViewTreeViewModelStoreOwner()
}
