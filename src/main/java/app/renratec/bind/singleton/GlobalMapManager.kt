/*
 * Keeps one MapView per MapType key, creating it on first request and reusing it afterwards.
 * Pause, resume and destroy calls are forwarded to the stored view. Each MapEntry is marked used
 * when it is fetched or resumed, and is flagged visible or hidden on resume and pause. destroyMap
 * and destroyAll call onDestroy and drop the entries, so the next request builds a new view.
 */
package app.renratec.bind.singleton

import android.content.Context
import android.os.Bundle
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.MapView
import map.MapEntry
import map.MapType

/**
 * 地图管理（按 MapType 管理 MapView 实例）
 */
class GlobalMapManager(
    private val context: Context
) {

    /**
     * Keyed by mapType.key, so two map types that return the same key share one view.
     */
    private val mapViews = mutableMapOf<String, MapEntry>()

    companion object

    /**
     * 获取或创建指定类型的 MapView
     * @param mapType 地图类型
     * @param aMapOptionsFactory AMapOptions 提供者（用于创建地图时配置）
     * @return MapView 实例
     */
    fun getOrCreateMapView(
        mapType: MapType,
        aMapOptionsFactory: () -> AMapOptions
    ): MapView {
        val key = mapType.key

        // 检查是否已存在
        mapViews[key]?.let { entry ->
            entry.markUsed()
            // On a cache hit the options factory is never called, so changed options do not reach
            // an existing view.
            return entry.mapView
        }

        // 创建新实例
        val mapView = MapView(
            context,
            aMapOptionsFactory()
        ).apply {
            // Created with an empty Bundle, so no saved map state is restored.
            onCreate(Bundle())
        }

        val entry = MapEntry(mapView)
        mapViews[key] = entry
        entry.markUsed()

        return mapView
    }

    /**
     * 暂停指定类型的地图
     */
    fun pauseMap(mapType: MapType) {
        // A type with no stored view is silently ignored, here and in resumeMap.
        mapViews[mapType.key]?.let { entry ->
            entry.mapView.onPause()
            entry.setVisible(false)
        }
    }

    /**
     * 恢复指定类型的地图
     */
    fun resumeMap(mapType: MapType) {
        mapViews[mapType.key]?.let { entry ->
            entry.mapView.onResume()
            entry.setVisible(true)
            entry.markUsed()
        }
    }

    /**
     * 销毁指定类型的地图
     */
    fun destroyMap(mapType: MapType) {
        // The entry is removed first and then destroyed. A later getOrCreateMapView for this type
        // creates a new view.
        mapViews.remove(mapType.key)?.let { entry ->
            entry.mapView.onDestroy()
        }
    }

    /**
     * 销毁所有地图实例并清空
     */
    fun destroyAll() {
        mapViews.forEach { (_, entry) ->
            entry.mapView.onDestroy()
        }
        mapViews.clear()
    }
}
