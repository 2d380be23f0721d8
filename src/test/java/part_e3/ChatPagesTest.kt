package part_e3

import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.chat.viewmodel.MenuViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.renratec.bind.page.HomeNavActivity
import enums.MenuAction
import enums.PageType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat settings page in the host shows its menu; its customisation and search rows open the chat theme and chat history pages. */
@RunWith(RobolectricTestRunner::class)
class ChatPagesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Runs the main looper and lets the app's background work go on until [condition] holds (5 s at most). */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000L
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** The host on the login page, its start-up settled. */
    private fun startHost() {
        runBlocking { app.bridge.ProfileFacade.updateProfileMode(enums.CacheScope.LOCAL_ONLY) }
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        until { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
        val settle = System.currentTimeMillis() + 1_000L
        until { System.currentTimeMillis() > settle }
    }

    private fun open(page: PageType) {
        runBlocking { NavigationFacade.navigateTo(page, null) }
        until { NavigationFacade.getCurrentRoute() == page.route }
        compose.waitForIdle()
    }

    @Test
    fun settingsMenuOpensThemeAndHistoryPages() {
        startHost()

        open(PageType.CHAT_SETTINGS_PAGE)
        compose.onNodeWithText(DeviceInfoFacade.getProperty("ChatSettings_Customization")).assertExists()
        // what a row's tap runs (the page's menu view model)
        runBlocking { MenuViewModelImpl().handleAction(MenuAction.DIY) }
        until { NavigationFacade.getCurrentRoute() == PageType.CHAT_THEME_PAGE.route }

        open(PageType.CHAT_SETTINGS_PAGE)
        compose.onNodeWithText(DeviceInfoFacade.getProperty("ChatSettings_SearchLocalChatHistory")).assertExists()
        runBlocking { MenuViewModelImpl().handleAction(MenuAction.SEARCH) }
        until { NavigationFacade.getCurrentRoute() == PageType.CHAT_HISTORY_PAGE.route }
    }
}
