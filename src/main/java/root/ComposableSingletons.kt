/*
 * Holds fixed composable lambdas that each render one page for a NavHostController.
 */
package root

import activitylog.HomePage
import activitylog.FootprintsPage
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

object ComposableSingletons {

    /**
     * The controller argument goes unused here.
     */
    val homePageContent: @Composable (NavHostController) -> Unit = {
        HomePage()
    }

    val footprintsPageContent: @Composable (NavHostController) -> Unit = {
        FootprintsPage()
    }
}
