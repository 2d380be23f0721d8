/*
 * Holds the manual map screen's state. initialState reads the app-config settings bean and builds
 * the map options and camera settings. The lazy holders are seeded from state.value when first
 * accessed, and sit alongside the center and origin coordinate flows and the loading, error and
 * dialog flags.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.util.account.bean.IndexUpdateMapBean
import com.amap.api.maps.model.LatLng
import ec.BaseViewModel
import gb.ManualMapState
import kb.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ua.MapOptions
import ua.MapSettings
import z7.ValueHolders

class ManualMapServiceImpl : BaseViewModel<ManualMapState, Any>() {

    /**
     * Only this class can write these flows; callers get the read-only center and origin views.
     */
    private val mutableCenter = MutableStateFlow(LatLng(39.903787, 116.426095))
    val center = mutableCenter.asStateFlow()

    private val mutableOrigin = MutableStateFlow(LatLng(39.903781, 116.426095))
    val origin = mutableOrigin.asStateFlow()

    val mapOptions by lazy { ValueHolders.of(state.value.mapOptions) }

    val cameraOptions by lazy { ValueHolders.of(state.value.mapSettings) }

    val loadingFlag by lazy { ValueHolders.of(false) }
    val errorFlag by lazy { ValueHolders.of(false) }
    val dialogFlag by lazy { ValueHolders.of(false) }
    /**
     * This is built eagerly during construction, so reading dialogFlag here initializes that lazy
     * holder at once.
     */
    val dialogVisible = ValueHolders.asFlow(dialogFlag)

    override fun initialState(): ManualMapState {

        // The settings value must be a non-null IndexUpdateMapBean, otherwise this cast throws; a
        // null maxLevel gives an initial zoom of 0.
        val bean = AppConfig.instance.settings().value as IndexUpdateMapBean
        val mapOptions = MapOptions(
            scrollGesturesEnabled = true,
            tiltEnabled = false,
            initialZoom = bean.maxLevel ?: 0f
        )
        val mapSettings = MapSettings(
            zoomControlsEnabled = true,
            compassEnabled = true,
            scaleControlsEnabled = true,
            myLocationButtonEnabled = true,
            trafficEnabled = false,
            indoorEnabled = false,
            satelliteEnabled = false,
            gesturesEnabled = true,
            logoPosition = 1
        )
        return ManualMapState(
            searchAddressTips = "近况好吗",
            mapOptions = mapOptions,
            mapSettings = mapSettings
        )
    }

}
