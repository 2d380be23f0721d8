package hosts

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.renratec.bind.page.LoginActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.leavingEarlierTestsExceptions

/** LoginActivity hosts the page graph (na.LoginNavGraph) at "loginPage": the login page shows. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    @Test
    fun showsTheLoginPage() {
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        compose.waitForIdle()
        compose.onNodeWithText("Sign in with phone", useUnmergedTree = true).assertExists()
    }
}
