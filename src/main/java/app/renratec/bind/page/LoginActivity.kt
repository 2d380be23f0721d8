/*
 * Hosts the login flow as a Compose navigation graph that starts at the "loginPage" route. The
 * NavHostController created during composition is kept in a field.
 */
package app.renratec.bind.page

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import na.BaseComposeActivity
import na.LoginNavGraph
import xc.logger

class LoginActivity : BaseComposeActivity() {

    private lateinit var navHostController : NavHostController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.log("test_setting SettingActivity")
        setContent {
            // rememberNavController returns the same controller across recompositions, so the
            // field is reassigned to that same instance each time the content runs.
            navHostController = rememberNavController()
            LoginNavGraph.show(
                startDestination = "loginPage",
                navController = navHostController,
                PaddingValues(),
            )
        }
    }

    companion object
}
