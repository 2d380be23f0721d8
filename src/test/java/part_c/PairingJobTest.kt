package part_c

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import app.chat.viewmodel.PairByBindCodeViewModelImpl
import app.chat.viewmodel.PairByQRCodeViewModelImpl
import app.facade.NavigationFacade
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.param.PairByBindCodeParam
import enums.PageType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import root.PageViewModelRegistry
import testsupport.leavingEarlierTestsExceptions

/**
 * A scanned pairing QR code opens the pairing hub, which hands the code it carries on to the pairing-by-code panel;
 * any other text opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PairingJobTest {
    /**
     * Drives the host's pages as the other page tests do. Compose's process-wide UI dispatcher stalls for good when an
     * earlier test ends with its dispatch still queued (Robolectric drops the main looper's queue between tests):
     * pages would then never recompose after a navigation.
     */
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    @Test
    fun scannedBindCodeOpensPairingWithThatCode() {
        val activity = Robolectric.buildActivity(HomeNavActivity::class.java).setup().get()
        compose.waitForIdle()
        val viewModel = PairByQRCodeViewModelImpl()

        runBlocking { viewModel.pairByScan("https://example.invalid/pair") }
        compose.waitForIdle()
        assertNull(NavigationFacade.getParam<PairByBindCodeParam>(PageType.PAIR_WITH_PARTNER_PAGE))

        runBlocking { viewModel.pairByScan("https://example.invalid/pair?bindCode=482913") }
        // The hub takes the code on resume and opens the pairing-by-code panel, whose view model (in the panel's own
        // store, as BindPanel gives each panel page) reads it.
        val panelOwner = PageViewModelRegistry.ownerFor(PageType.PAIR_BY_BIND_CODE_PAGE.name, activity)
        val panel = ViewModelProvider(panelOwner)[PairByBindCodeViewModelImpl::class.java]
        for (attempt in 1..100) {
            compose.waitForIdle()
            if (panel.state.query == "482913") break
            Thread.sleep(50)
        }
        assertEquals(PageType.PAIR_WITH_PARTNER_PAGE.route, NavigationFacade.getCurrentRoute())
        assertEquals("482913", panel.state.query)
    }
}
