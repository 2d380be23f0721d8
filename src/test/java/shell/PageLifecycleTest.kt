package shell

import android.app.Application
import android.os.Looper
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import root.PageStackController

/** Page show / hide / destroy as the NavHost and the host lifecycle drive PageStackController. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageLifecycleTest {

    @Test
    fun pageIsShownHiddenWithTheHostAndDestroyedWhenLeftBehind() {
        val events = mutableListOf<String>()
        val route = PageType.CHAT_SETTINGS_PAGE.route
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(
                PageType.CHAT_SETTINGS_PAGE,
                onPageCreate = { events += "create" },
                onPageDestroy = { events += "destroy" },
                onPageShow = { events += "show" },
                onPageHide = { events += "hide" },
            )
        )
        PageStackController.resumePage(route)   // the route became current
        PageStackController.onStop()            // host paused (app to background)
        PageStackController.onStart()           // host resumed
        PageStackController.unloadPage(route)   // the route left the back stack
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("create", "show", "hide", "show", "hide", "destroy"), events)
    }
}
