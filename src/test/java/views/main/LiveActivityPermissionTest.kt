package views.main

import android.Manifest
import android.os.Looper
import app.renratec.bind.module.settings.LiveActivityPermissionActivity
import app.renratec.bind.repository.entity.UserProfileEntity
import app.renratec.bind.repository.entity.UserSettingEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import state.UserHolder

/** With the live activity switched on in the account and notifications not allowed, the screen asks for them. */
@RunWith(RobolectricTestRunner::class)
class LiveActivityPermissionTest {

    @Test
    fun switchedOnWithoutPermissionAsksForNotifications() {
        val setting = UserSettingEntity(liveActivityShow = 1)
        UserHolder.setState(
            UserHolder.state.copy(
                profile = UserProfileEntity(
                    null, setting, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null
                )
            )
        )
        val activity = Robolectric.buildActivity(LiveActivityPermissionActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
    }
}
