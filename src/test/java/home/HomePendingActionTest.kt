package home

import app.chat.viewmodel.HomeViewModelImpl
import app.state2.SafeWatchState
import flow.ActionType
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A safe watch action queued from outside opens the home page's action sheet with the action pending. */
@RunWith(RobolectricTestRunner::class)
class HomePendingActionTest {

    /** The home page starts the app's collections on the main thread (HomeService2's, once a process): let them start
     *  before Robolectric resets the main looper, which drops what is still queued and would leave them never running. */
    @After
    fun runStartedCollections() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pendingActionOpensTheSheet() {
        val viewModel = HomeViewModelImpl()
        viewModel.handleSafeWatchState(SafeWatchState(pendingActionType = ActionType.VIBRATE, pendingActionId = "a1"))
        val sheet = viewModel.partnerLocationSource
        assertTrue(sheet.isSaving)
        assertEquals(ActionType.VIBRATE, sheet.pendingLocation)
        assertEquals("a1", sheet.address)
    }
}
