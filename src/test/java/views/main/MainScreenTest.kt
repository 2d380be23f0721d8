package views.main

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.main.IHomeFragment
import app.renratec.bind.module.main.view.activity.MainActivity
import community.CommunityFragment
import home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import profile.ProfileFragment
import state.LoginManager

/** The View generation's main screen: logged out it sends the user to login; logged in it shows the tab asked for. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private fun intent() = Intent(ApplicationProvider.getApplicationContext<android.content.Context>(), MainActivity::class.java)

    @Test
    fun loggedOutMainScreenOpensLoginAndCloses() {
        LoginManager.update { it.copy(isLogin = false) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent()).setup().get()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), "app.renratec.bind.module.login.LoginEntryActivity" in started)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loggedInMainScreenShowsHomeThenTheTabOfTheIntent() {
        LoginManager.update { it.copy(isLogin = true) }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent()).setup()
        val activity = controller.get()
        val shown = { activity.supportFragmentManager.fragments.filter { it is IHomeFragment && it.isAdded && !it.isHidden } }
        assertEquals(listOf(HomeFragment::class.java), shown().map { it.javaClass })

        controller.newIntent(intent().putExtra("page", 2))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(ProfileFragment::class.java), shown().map { it.javaClass })
        val bar = activity.findViewById<android.view.View>(R.id.bottomBar).background as ColorDrawable
        assertEquals(Color.parseColor("#1E1E24"), bar.color)
        assertTrue(activity.supportFragmentManager.fragments.none { it is CommunityFragment })
    }
}
