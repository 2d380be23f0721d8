package chat

import app.chat.viewmodel.MenuViewModelImpl
import enums.MenuAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat settings page's menu, as ChatSettingsPage shows it (the app's own Application: its strings). */
@RunWith(RobolectricTestRunner::class)
class ChatSettingsMenuTest {

    @Test
    fun customizationStandsAloneAndCloudRestoreIsMarkedForNonMembers() {
        val groups = MenuViewModelImpl().menuState.entries
        assertEquals(listOf(listOf(MenuAction.DIY), listOf(MenuAction.SEARCH, MenuAction.CLEAR, MenuAction.RESTORE)),
            groups.map { group -> group.itemList.map { it.action } })
        val restore = groups[1].itemList.last()
        assertEquals("external_icon_crown", restore.rightIcon)
        assertEquals("", groups[1].itemList.first().rightIcon)
    }
}
