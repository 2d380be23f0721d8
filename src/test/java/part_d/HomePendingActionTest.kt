package part_d

import app.chat.viewmodel.HomeViewModelImpl
import app.state2.SafeWatchState
import flow.ActionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A safe watch action queued from outside opens the home page's action sheet with the action pending. */
@RunWith(RobolectricTestRunner::class)
class HomePendingActionTest {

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
