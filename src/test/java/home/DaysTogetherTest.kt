package home

import app.bridge.UserStateFacade
import app.chat.business.DaysTogetherBusiness
import app.renratec.bind.repository.entity.AccountLocalEntity
import gateway.AccountLocalGateway
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.DraftHolder

/** The days-together popup that the app's start and return to the foreground ask for: shown once a day when a date is saved. */
@RunWith(RobolectricTestRunner::class)
class DaysTogetherTest {

    @Test
    fun popupShowsOncePerDayWithASavedDate() = runBlocking {
        DaysTogetherBusiness.reset()
        AccountLocalGateway.saveAccountLocal(AccountLocalEntity(anniversary = ""))
        DraftHolder.updateState { it.copy(togetherDate = "") }
        assertFalse(UserStateFacade.tryShowPopupForToday())

        DraftHolder.updateState { it.copy(togetherDate = "2020-02-14") }
        assertTrue(UserStateFacade.tryShowPopupForToday())
        assertTrue(DraftHolder.getState().showDaysTogether)

        DaysTogetherBusiness.reset()
        assertFalse(UserStateFacade.tryShowPopupForToday())
        assertFalse(DraftHolder.getState().showDaysTogether)
    }
}
