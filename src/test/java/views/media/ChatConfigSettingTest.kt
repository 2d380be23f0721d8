package views.media

import android.view.View
import app.renratec.bind.R
import app.renratec.bind.module.chat.activity.ChatConfigSettingActivity
import app.renratec.bind.module.settings.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The View generation's chat settings page: its avatar opens the user's own profile page. */
@RunWith(RobolectricTestRunner::class)
class ChatConfigSettingTest {
    @Test
    fun avatarOpensTheUsersOwnProfile() {
        val activity = Robolectric.buildActivity(ChatConfigSettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ivAvatar).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, opened.component!!.className)
        assertEquals("mine_info", opened.getStringExtra("param_motion"))
    }
}
