package na

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import root.PageNavigation

/**
 * The login activity's navigation graph: the app's page graph ([PageNavigation], whose routes are the
 * page names such as "loginPage"), opened at [startDestination] inside [paddingValues].
 */
object LoginNavGraph {

    @Composable
    fun show(startDestination: String, navController: NavHostController, paddingValues: PaddingValues) {
        Box(Modifier.fillMaxSize().padding(paddingValues)) {
            PageNavigation(startDestination = startDestination, navHostController = navController)
        }
    }
}
