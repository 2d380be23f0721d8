package views.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import android.widget.EditText
import android.widget.TextView
import app.renratec.bind.R
import app.renratec.bind.module.bind_lover.InviteLoverActivity
import app.renratec.bind.module.bind_lover.RegionSelectActivity
import app.renratec.bind.module.bind_lover.SearchOtherActivity
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.repository.request.ProfileDetailRequest
import gateway.ProfileDetailGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The pairing screens find the partner by their bind code and pair the two accounts on the server. */
@RunWith(RobolectricTestRunner::class)
class PairingScreensTest : PairingTestBase() {
    @Test
    fun searchFindsThePartnerByCodeAndPairs() {
        val (bob, bobCode) = bobAndAlice()

        val intent = Intent(ApplicationProvider.getApplicationContext(), SearchOtherActivity::class.java)
            .putExtra("SEARCH_MODE", 2).putExtra("PRE_BIND_CODE", bobCode)
        val activity = Robolectric.buildActivity(SearchOtherActivity::class.java, intent).setup().get()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("BIND_OTHER_RESULT", false))
        assertTrue(isPaired(bob))
    }

    @Test
    fun invitationSavesTheNameAndPairsWithTheInviter() {
        val (bob, bobCode) = bobAndAlice()
        val intent = Intent(ApplicationProvider.getApplicationContext(), InviteLoverActivity::class.java)
            .putExtra(InviteLoverActivity.ARG_BIND_CODE, bobCode)
        val activity = Robolectric.buildActivity(InviteLoverActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.et_mine_name).setText("Alice")
        activity.findViewById<TextView>(R.id.btn_bind).performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertTrue(isPaired(bob))
        assertEquals("Alice", runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.coupleBase!!.nickname })
    }

    @Test
    fun regionPickerListsTheServersRegionsAndAnswersThePickedCode() {
        HttpApiClient.baseUrl = server.baseUrl
        val activity = Robolectric.buildActivity(RegionSelectActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_regions)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(1) != null }

        // 4 hot regions, the separator, then all 10
        assertEquals(15, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("852", shadowOf(activity).resultIntent.getStringExtra(RegionSelectActivity.RESULT_REGION))
    }
}
