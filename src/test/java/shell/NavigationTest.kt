package shell

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import app.facade.NavigationFacade
import app.renratec.bind.page.HomeNavActivity
import enums.PageType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.leavingEarlierTestsExceptions

/**
 * Page navigation through NavigationFacade → RouteHelperImpl on the host's NavHost: a page opens
 * on top of the login page, and back returns to it.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    @Test
    fun opensAPageAndGoesBack() {
        // a test before this one in the process may have left an account signed in: sign out locally
        runBlocking { app.bridge.ProfileFacade.logout(enums.CacheScope.LOCAL_ONLY) }
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        compose.waitForIdle()
        assertEquals(PageType.LOGIN_PAGE.route, NavigationFacade.getCurrentRoute())

        runBlocking { NavigationFacade.navigateTo(PageType.LOCALIZATION_SETTINGS_PAGE, null) }
        compose.waitForIdle()
        assertEquals(PageType.LOCALIZATION_SETTINGS_PAGE.route, NavigationFacade.getCurrentRoute())

        runBlocking { NavigationFacade.goBack(null, null) }
        compose.waitForIdle()
        assertEquals(PageType.LOGIN_PAGE.route, NavigationFacade.getCurrentRoute())
    }
}
