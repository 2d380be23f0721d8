/*
 * Builds the root screen. It takes a RootViewModelImpl from the current ViewModelStoreOwner and
 * forwards the host lifecycle's resume and pause events to PageStackController.onStart and onStop.
 * It then renders the page and overlay layers from the view model's state store. The observer is
 * added when the effect starts and removed on dispose, so it is active only while RootContainer is
 * in composition.
 */
package root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindStack
import ui.style.StackAlign
import ui.style.BoxStyle3
import root.viewmodel.RootViewModelImpl

@Composable
fun RootContainer(){
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    // Fails at once with a specific message when no owner is provided.
    if (viewModelStoreOwner == null) {
        throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    }
    val viewModel = viewModel<RootViewModelImpl>(viewModelStoreOwner = viewModelStoreOwner)
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner: if it changes, the observer is removed from the old lifecycle and
    // added to the new one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> PageStackController.onStart()
                Lifecycle.Event.ON_PAUSE -> PageStackController.onStop()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    Content(viewModel)
}

@Composable
private fun Content(viewModel:RootViewModelImpl){
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            stackAlign = StackAlign.TopStart
        )
    ){
        // Only the page layer receives the store through ProvideStateStore; the overlay layer gets
        // it as a parameter instead.
        ProvideStateStore(viewModel.stateStore){
            PageLayerView(viewModel)
        }
        OverlayLayerView(viewModel.stateStore)
    }
}
