package home

import android.os.Looper
import app.amap.AmapCoordinateCBO
import app.chat.viewmodel.HomeViewModelImpl
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.state2.LocationReceiverState
import enums.BannerType2
import enums.NetworkStatus
import gc.NotifyStore
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import state.NotificationHolder
import state.PlayerHolder

/** The home page follows the app's states: both partners' positions become their map markers; lost network shows the warning banner. */
@RunWith(RobolectricTestRunner::class)
class HomeStateTest {

    private fun settle(until: () -> Boolean) {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(20)
        }
    }

    /** Resets the states and lets the app's collections take the change in before Robolectric resets the main looper
     *  (a collection whose resumption is dropped with the looper's queue never runs again). */
    @After
    fun reset() {
        PlayerHolder.updateState { it.copy(status = NetworkStatus.OK) }
        NotificationHolder.updateState { LocationReceiverState() }
        settle { false }
    }

    @Test
    fun bothPartnersArePlacedOnTheMap() {
        val viewModel = HomeViewModelImpl()
        NotificationHolder.updateState {
            LocationReceiverState(
                selfLocation = LocationInfoEntity(longitude = 121.47, latitude = 31.23),
                partnerLocation = LocationInfoEntity(longitude = 121.49, latitude = 31.25, street = "Elm Road"),
            )
        }
        settle { viewModel.locationRepository.listFilter.showMarker }
        assertEquals(AmapCoordinateCBO(31.25, 121.49), viewModel.locationRepository.listFilter.coordinate)
        assertEquals(AmapCoordinateCBO(31.23, 121.47), viewModel.locationRepository.bottomSheet.coordinate)
        assertEquals("Elm Road", viewModel.partnerLocationProvider.address)
    }

    @Test
    fun lostNetworkShowsTheBannerAndItsHelp() {
        val viewModel = HomeViewModelImpl()
        PlayerHolder.updateState { it.copy(status = NetworkStatus.OK) }
        settle { viewModel.bannerStore.banner.type != BannerType2.NETWORK_DISABLE }
        PlayerHolder.updateState { it.copy(status = NetworkStatus.NO_NETWORK) }
        settle { viewModel.bannerStore.banner.type == BannerType2.NETWORK_DISABLE }
        assertEquals(BannerType2.NETWORK_DISABLE, viewModel.bannerStore.banner.type)
        assertEquals("No internet access", viewModel.bannerStore.banner.title)

        runBlocking { viewModel.showBanner(BannerType2.NETWORK_DISABLE) }
        settle { NotifyStore.getValue().isVisible && NotifyStore.getValue().message == "Initialization failed" }
        assertEquals("Initialization failed", NotifyStore.getValue().message)
    }
}
