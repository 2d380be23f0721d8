package shell

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import app.facade.NavigationFacade
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.page.SplashActivity
import enums.PageType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.leavingEarlierTestsExceptions

/** The launcher from the manifest opens the host activity, whose first page (logged out) is the login page. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    @Test
    fun launcherOpensHostOnLoginPage() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeNavActivity::class.java.name, next.component?.className)

        Robolectric.buildActivity(HomeNavActivity::class.java, next).setup()
        compose.waitForIdle()
        assertEquals(PageType.LOGIN_PAGE.route, NavigationFacade.getCurrentRoute())
    }
}
