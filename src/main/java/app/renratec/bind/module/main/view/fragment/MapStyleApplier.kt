/*
 * Applies a custom map style built from file paths. A null bean is ignored. Otherwise it builds
 * enabled CustomMapStyleOptions from the data path, the extra path and the texture path when that
 * is present. It sets these on the fragment's map when one is returned, and passes them to the
 * main view model.
 */
package app.renratec.bind.module.main.view.fragment

import app.renratec.bind.framework.map.bean.MapStyleLocationFileBean
import com.amap.api.maps.model.CustomMapStyleOptions

internal class MapStyleApplier(private val `this$0`: MainFragmentV2) :
    Function1<MapStyleLocationFileBean?, Unit> {
    override fun invoke(it: MapStyleLocationFileBean?) {
        if (it != null) {
            val mapStyle = CustomMapStyleOptions()
            mapStyle.setEnable(true)
            mapStyle.setStyleDataPath(it.styleDataPath)
            mapStyle.setStyleExtraPath(it.styleExtraPath)
            if (it.styleTexturePath != null)
                mapStyle.setStyleTexturePath(it.styleTexturePath)
            MainFragmentV2.getMap(`this$0`)?.setCustomMapStyle(mapStyle)
            MainFragmentV2.getMainViewModelOf(`this$0`).updateMapStyle(mapStyle)
        }
    }
}
