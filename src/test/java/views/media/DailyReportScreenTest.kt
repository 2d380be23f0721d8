package views.media

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.bridge.ProfileFacade
import app.chat.store.UserStore
import app.renratec.bind.R
import app.renratec.bind.module.daily_report.DailyReportActivity
import app.renratec.bind.module.daily_report.DailyReportPageFragment
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.LocationUploaderReportRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import enums.CacheScope
import event.EventDispatcher
import gateway.BindPartnerGateway
import gateway.LocationUploaderReportGateway
import gateway.ProfileDetailGateway
import java.util.Calendar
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
import server.BindServer
import testsupport.signIn

/**
 * The View generation's daily report: started from its intent it asks for its bars, and today's page shows the
 * partner's day from the server stand-in; a day's card turns the pager to that day. (It runs under the program's
 * Application: a day's page asks the server through the app's facades.)
 */
@RunWith(RobolectricTestRunner::class)
class DailyReportScreenTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val server = BindServer.start(0).also { HttpApiClient.baseUrl = it.baseUrl }
    private val hour = 3_600_000L
    private val today = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @After
    fun signOut() {
        runBlocking { ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        UserStore.setState(UserStore.state.copy(isVip = false))
        server.stop()
    }

    private fun signIn(phone: String): String = server.signIn(phone)

    private fun report(latitude: Double, time: Long, steps: Int) = runBlocking {
        LocationUploaderReportGateway.reportLocationUploader(
            LocationUploaderReportRequest(longitude = 121.4, latitude = latitude, gpsLocateTime = time, stepFromLastTime = steps)
        )
    }

    @Test
    fun todaysPageShowsThePartnersStaysAndSteps() {
        val alice = signIn("13800000091")
        val bob = signIn("13800000092")
        val bobCode = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        HttpApiClient.token = alice
        runBlocking { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)) }
        // Bob's day: two stays (9–11 o'clock, 20–21 o'clock) and a passing point between them.
        HttpApiClient.token = bob
        listOf(9L, 10L, 11L).forEach { report(31.20, today + it * hour, 100) }
        report(31.30, today + 12 * hour, 2000)
        listOf(20L, 21L).forEach { report(31.40, today + it * hour, 0) }
        HttpApiClient.token = alice
        // Premium (only a test sets it): the numbers and places are shown unmasked.
        UserStore.setState(UserStore.state.copy(isVip = true))

        val controller = Robolectric.buildActivity(DailyReportActivity::class.java, Intent(app, DailyReportActivity::class.java)).setup()
        val activity = controller.get()
        assertEquals("immersionBarNavigationBar", EventDispatcher.events.replayCache.last())
        val page = activity.supportFragmentManager.findFragmentById(R.id.daily_report_page) as DailyReportPageFragment
        val decor = activity.window.decorView
        fun places() = page.getCurrentFragment()?.view?.findViewById<LinearLayout>(R.id.layout_places)
        for (i in 0 until 100) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, 1080, 1920)
            shadowOf(Looper.getMainLooper()).idle()
            if ((places()?.childCount ?: 0) > 0) break
            Thread.sleep(30)
        }
        // 30 days, today's (the last) page is current
        assertEquals(30, page.recyclerView.adapter!!.itemCount)
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(29, pager.currentItem)
        fun card(position: Int) = page.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
        assertTrue(card(29).isSelected)
        val day = page.getCurrentFragment()!!.requireView()
        assertEquals("2300 steps", day.findViewById<TextView>(R.id.tv_steps).text.toString())
        val stays = places()!!.let { list -> (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } }
        val noStreet = app.getString(R.string.global_noData)
        assertEquals(listOf("09:00, 120 min $noStreet", "20:00, 60 min $noStreet"), stays)
        // yesterday's card turns the pager to yesterday's page
        card(28).performClick()
        assertEquals(28, pager.currentItem)
        assertTrue(card(28).isSelected && !card(29).isSelected)
        // the oldest day's card turns the pager to the first page
        page.recyclerView.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        card(0).performClick()
        assertEquals(0, pager.currentItem)
        controller.pause().stop().destroy()
    }
}
