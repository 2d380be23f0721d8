package shell

import android.os.Looper
import app.facade.TipDialogFacade
import gc.NotifyStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The global toast overlay: a tip shown through the facade reaches the overlay store with its
 * resolved text and hides itself about two seconds later.
 */
@RunWith(RobolectricTestRunner::class)
class OverlayToastTest {

    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun toastShowsResolvedTextThenHides() {
        runBlocking { TipDialogFacade.showTextTip("global_toast_copied") }
        settle(300)
        val shown = NotifyStore.getValue()
        assertTrue(shown.isVisible)
        assertEquals("Copied", shown.message)   // the string key is shown as its text

        settle(2500)
        assertFalse(NotifyStore.getValue().isVisible)
    }
}
