package app.amap2

import androidx.compose.ui.Modifier
import app.mapreuse.MapReuseStrategy
import com.amap.api.maps.MapView

/** AmapContainer 的特殊参数集合 */
data class AmapContainerSpecial(
    val modifier: Modifier,
    val onMarkerClick: (String) -> Unit,
    val onInfoWindowClick: (String) -> Unit,
    val mapReuseMapType: String?,
    val mapReuseStrategy: MapReuseStrategy,
    val onMapViewReady: ((MapView) -> Unit)?,
)
