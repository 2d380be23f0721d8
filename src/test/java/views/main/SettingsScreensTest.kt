package views.main

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.module.qrcode.QRCodeGuideActivity
import app.renratec.bind.module.settings.PersonalizedActivity
import app.renratec.bind.module.settings.UserSecurityActivity
import app.renratec.bind.module.settings.view.SettingListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The small View-generation settings screens: each is declared, starts from an intent and shows its layout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsScreensTest {
    @Suppress("UNCHECKED_CAST")
    @Test
    fun screensStartWithTheirLayout() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        for (screen in listOf(
            QRCodeGuideActivity::class.java,
            PersonalizedActivity::class.java, UserSecurityActivity::class.java, SettingListActivity::class.java
        )) {
            val intent = Intent(app, screen)
            assertEquals(screen.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
            val activity: Activity = Robolectric.buildActivity(screen as Class<Activity>, intent).setup().pause().get()
            assertNotNull(screen.simpleName, activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        }
    }
}
