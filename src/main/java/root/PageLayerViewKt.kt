/*
 * Shows the root page navigation and reports its lifecycle to the view model: shown and hidden
 * around the whole layer, then navigation setup and stop keyed to the navigation controller.
 */
package root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.rememberNavController
import app.renratec.bind.page.foundation.ui.paster.BindStack
import ui.style.StackAlign
import ui.style.BoxStyle3
import root.viewmodel.RootViewModelImpl

@Composable
private fun Content(viewModel: RootViewModelImpl) {
    val controller = rememberNavController()
    // Keyed on the controller, so setup runs once per controller instance and reruns for a new
    // one.
    LaunchedEffect(controller) {
        viewModel.initNavigation(controller)
    }
    DisposableEffect(controller) {
        // Runs when the controller changes or Content leaves composition.
        onDispose {
            viewModel.onStop()
        }
    }
    BindStack(
        BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            stackAlign = StackAlign.TopStart
        )
    ) {
        PageNavigation(
            startDestination = viewModel.getStartPage(),
            navHostController = controller
        )
    }
}

@Composable
internal fun PageLayerView(viewModel: RootViewModelImpl) {
    LaunchedEffect(Unit) {
        viewModel.onShown()
    }
    DisposableEffect(Unit) {
        onDispose {
            viewModel.onHidden()
        }
    }
    Content(viewModel)
}
