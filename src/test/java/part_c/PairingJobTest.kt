package part_c

import android.os.Looper
import app.chat.viewmodel.PairByQRCodeViewModelImpl
import app.facade.NavigationFacade
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.param.PairByBindCodeParam
import enums.PageType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A scanned pairing QR code opens the pairing hub with the code it carries; any other text opens nothing. */
@RunWith(RobolectricTestRunner::class)
class PairingJobTest {

    @Test
    fun scannedBindCodeOpensPairingWithThatCode() {
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = PairByQRCodeViewModelImpl()

        runBlocking { viewModel.pairByScan("https://example.invalid/pair") }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(NavigationFacade.getParam<PairByBindCodeParam>(PageType.PAIR_WITH_PARTNER_PAGE))

        runBlocking { viewModel.pairByScan("https://example.invalid/pair?bindCode=482913") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PageType.PAIR_WITH_PARTNER_PAGE.route, NavigationFacade.getCurrentRoute())
        assertEquals("482913", NavigationFacade.getParam<PairByBindCodeParam>(PageType.PAIR_WITH_PARTNER_PAGE)!!.bindCode)
    }
}
