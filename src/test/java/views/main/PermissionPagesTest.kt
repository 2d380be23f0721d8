package views.main

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.permission.NotificationPermissionActivity
import app.renratec.bind.module.permission.bean.PermissionInfoBean
import app.renratec.bind.module.permission.fragment.LocationSensitivitySettingFragment
import app.renratec.bind.module.permission.fragment.SystemPermissionSettingEqualWidthVideoGuide
import app.renratec.bind.module.permission.fragment.SystemPermissionSettingVideoGuide
import androidx.core.os.bundleOf
import com.bytedance.playerkit.player.playback.VideoView
import db.PermissionViewModel
import db.SettingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The permission guide pages: the notification video guide, the chosen permission's video guides, the location-sensitivity page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionPagesTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun notificationGuidePlaysTheRomVideoWhileShown() {
        val controller = Robolectric.buildActivity(NotificationPermissionActivity::class.java,
            Intent(app, NotificationPermissionActivity::class.java)).setup()
        val video = controller.get().findViewById<VideoView>(R.id.video_player)
        assertEquals("https://cdn.example/assets/mp4/bind/notification/rom_default.mp4", video.dataSource?.url)
        assertTrue(video.player()!!.isPlaying())
        controller.pause()
        assertFalse(video.player()!!.isPlaying())
    }

    @Test
    fun locationSensitivityPageSharesItsActivitysSettings() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = LocationSensitivitySettingFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertNotNull(page.binding.root.parent)
        assertSame(ViewModelProvider(host)[SettingViewModel::class.java], page.viewModel)
    }

    @Test
    fun videoGuideLoopsTheChosenPermissionsVideo() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ViewModelProvider(host)[PermissionViewModel::class.java]
            .select(PermissionInfoBean(name = "定位", url = "https://cdn.example/guide/location.mp4"))
        val page = SystemPermissionSettingVideoGuide()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val video = page.binding.videoView
        assertEquals("https://cdn.example/guide/location.mp4", video.dataSource?.url)
        assertTrue(video.player()!!.isPlaying())
        assertTrue(video.player()!!.isLooping())
    }

    @Test
    fun equalWidthGuidePlaysTheVideoOfItsArguments() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = SystemPermissionSettingEqualWidthVideoGuide()
        page.arguments = bundleOf("url" to "https://cdn.example/guide/float.mp4", "title" to "悬浮窗")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val video = page.binding.videoView
        assertEquals("https://cdn.example/guide/float.mp4", video.dataSource?.url)
        assertTrue(video.player()!!.isLooping())
    }
}
