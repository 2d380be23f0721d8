package views.media

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.bridge.ProfileFacade
import app.renratec.bind.R
import app.renratec.bind.module.chat.activity.ThemeBgSettingActivity
import app.renratec.bind.module.chat.activity.ThemeConfigListActivity
import app.renratec.bind.module.main.view.activity.MainChatConfig
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import com.google.android.material.tabs.TabLayout
import enums.CacheScope
import gateway.CaptchaSendGateway
import gateway.LaunchStartupGateway
import gateway.LoginSmsGateway
import gateway.ProfileDetailGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BindServer
import theme.ThemeManager
import java.io.File

/** The View generation's chat theme list and background page, over the app's chat theme (reported to the server). */
@RunWith(RobolectricTestRunner::class)
class ChatThemeScreensTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private var server: BindServer? = null

    @After
    fun signOut() {
        if (server == null) return
        runBlocking { ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        server!!.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun themeListChecksTheCurrentThemeAndOpensTheChosenOne() {
        val activity = Robolectric.buildActivity(ThemeConfigListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, measuredHeight)
        }
        assertEquals(6, list.adapter!!.itemCount)
        val checked = (0 until 6).filter { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.ivChecked).visibility == View.VISIBLE }
        assertEquals(listOf(ThemeManager.currentIndex()), checked)

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivTheme).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ThemeBgSettingActivity::class.java.name, opened.component!!.className)
        @Suppress("DEPRECATION")
        assertEquals(MainChatConfig.roseConfig, opened.getParcelableExtra<MainChatConfig>("config"))
    }

    @Test
    fun pickedPictureBecomesTheChatBackgroundAndTheListResetsIt() {
        val server = BindServer.start(0).also { server = it }
        runBlocking {
            HttpApiClient.baseUrl = server.baseUrl
            HttpApiClient.token = LaunchStartupGateway.fetchLaunchStartupWithRequest(
                LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
            ).data!!.token!!
            CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", phone = "13800000051"))
            LoginSmsGateway.requestLoginSms(LoginSmsRequest("13800000051", server.lastSmsCode("86", "13800000051")!!, "86"))
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(app, ThemeBgSettingActivity::class.java).putExtra("config", MainChatConfig.roseConfig)
        val activity = Robolectric.buildActivity(ThemeBgSettingActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Ta的气泡", "我的气泡"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals(View.VISIBLE, tabs.getTabAt(0)!!.customView!!.findViewById<View>(R.id.viewLine).visibility)
        tabs.getTabAt(1)!!.select()
        assertEquals(1, activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem)

        activity.findViewById<View>(R.id.btnSelectBg).performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        val picture = File(app.cacheDir, "theme-bg.png")
        picture.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        fun storedBackground() = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data?.selfSetting?.imMsgBackgroundUrl }.orEmpty()
        waitFor { storedBackground().isNotEmpty() }
        // the picture was uploaded: the theme names its stored copy, not the phone's file
        assertTrue(storedBackground(), storedBackground().isNotEmpty() && !storedBackground().contains(picture.path))

        // the list's first tile, confirmed, resets the theme: no background any more
        val list = Robolectric.buildActivity(ThemeConfigListActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivTheme).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { storedBackground().isEmpty() }
        assertEquals("", storedBackground())
    }
}
