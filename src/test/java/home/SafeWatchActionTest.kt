package home

import app.bridge.ActionFacade
import app.chat.business.SafeWatchBusinessImpl
import flow.ActionType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.ThemeHolder

/** An outside safe watch action (widget, notification) is queued for the home page, and cleared only by its own id. */
@RunWith(RobolectricTestRunner::class)
class SafeWatchActionTest {

    @Test
    fun externalActionIsQueuedAndClearedByItsId() = runBlocking {
        ThemeHolder.updateState { it.copy(isBound = true) }
        assertFalse(ActionFacade.postExternalAction("dance"))
        assertTrue(ActionFacade.postExternalAction(ActionType.RING.value))
        val queued = ThemeHolder.state
        assertEquals(ActionType.RING, queued.pendingActionType)
        assertTrue(queued.isBound)
        SafeWatchBusinessImpl.clearPendingAction("another-id")
        assertEquals(ActionType.RING, ThemeHolder.state.pendingActionType)
        SafeWatchBusinessImpl.clearPendingAction(queued.pendingActionId)
        assertNull(ThemeHolder.state.pendingActionType)
        assertTrue(ThemeHolder.state.isBound)
    }
}
