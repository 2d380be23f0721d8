package root

import activitylog.renderContent
import activitylog.FootprintsPage
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

object ComposableSingletons {

    /**
     * Both lambdas ignore the NavHostController they receive, so callers may pass any controller.
     */
    val lambda1: @Composable (NavHostController) -> Unit = {
        renderContent()
    }

    val lambda2: @Composable (NavHostController) -> Unit = {
        FootprintsPage()
    }
}
