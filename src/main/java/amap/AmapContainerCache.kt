/*
 * Keeps AMap MapView instances alive across screens in a process-wide cache keyed by a reuse-type
 * string, with one Compose Composition per view keyed by the view's identityHashCode. Callers get
 * a view through getOrCreateMap, attach content through getOrCreateComposition, and push style and
 * layer type through applyCustomStyle and applyMapType, which skip the native call when the same
 * object was last applied. Readiness, style and map-type records are keyed by the MapView itself
 * and cleared by removeMapState. Both teardown paths dispose compositions before calling onDestroy
 * on the views.
 */
package amap

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CustomMapStyleOptions
import app.bridge2.DebugReportBridge
import logging.Logger
import app.amap.AmapCustomMapStyleCBO
import maptypes.MapType
import com.amap.api.maps.AMap
import java.util.concurrent.ConcurrentHashMap

internal object AmapContainerCache {
    /**
     * Tag for every DebugReportBridge.writeLog call in this object, so all cache events share one
     * log category.
     */
    const val TAG = "首页地图空白排查"

    /** 地图 View 缓存：key = mapReuseMapType */
    val mapViewCache = ConcurrentHashMap<String, MapView>()

    /** 本地 Composition 的缓存：key = MapView 的 identityHashCode, value = Composition */
    val compositionCache = ConcurrentHashMap<Int, Composition>()

    /** 本地 Composition content 的可变状态缓存 */
    val compositionContentCache = ConcurrentHashMap<Int, MutableState<@Composable () -> Unit>>()

    /** 地图加载状态 */
    val mapReadyStates = mutableStateMapOf<MapView, Boolean>()

    /** 已应用自定义地图样式标记 */
    val customStyleApplied: MutableSet<MapView> = ConcurrentHashMap.newKeySet<MapView>()

    /** 已应用自定义地图样式配置缓存 */
    val customStyles = ConcurrentHashMap<MapView, AmapCustomMapStyleCBO>()

    /** 已应用地图图层类型缓存 */
    val mapTypes = ConcurrentHashMap<MapView, MapType>()

    /**
     * 应用自定义地图样式。
     */
    fun applyCustomStyle(mapView: MapView, style: AmapCustomMapStyleCBO?) {
        // Both lookups happen before any mutation, so the skip check below compares against what
        // the previous call left behind.
        val existingStyle = customStyles[mapView]
        val styleAlreadyApplied = customStyleApplied.contains(mapView)
        // A null style drops the cached style, yet the view is still marked applied; after style A
        // then null, existingStyle is A and nextStyle null, so null is applied, and a second null
        // finds existingStyle null and skips.
        val nextStyle = style ?: run {
            customStyles.remove(mapView)
            null
        }
        customStyleApplied.add(mapView)

        if (nextStyle != null) {
            customStyles[mapView] = nextStyle
        }

        // Comparison is by reference, so a new but equal style object is applied again; the first
        // call for a view never skips because styleAlreadyApplied is false.
        if (styleAlreadyApplied && existingStyle === nextStyle) {
            DebugReportBridge.writeLog(
                TAG,
                "AmapContainerCache",
                "action:skip-custom-style mapIdentity:${System.identityHashCode(mapView)}"
            )
            return
        }

        DebugReportBridge.writeLog(
            TAG,
            "AmapContainerCache",
            "action:apply-custom-style mapIdentity:${System.identityHashCode(mapView)}"
        )
        // A null style reaches setCustomMapStyle as null; otherwise each style field is copied
        // into fresh CustomMapStyleOptions.
        mapView.map.setCustomMapStyle(nextStyle?.let {
            CustomMapStyleOptions().apply {
                setEnable(it.isEnabled)
                setStyleData(it.styleData)
                setStyleExtraData(it.styleExtraData)
                setStyleTextureData(it.styleTextureData)
            }
        })
    }

    fun applyMapType(mapView: MapView, mapType: MapType) {
        // put returns the prior entry, so updating and checking happen in one step; the first call
        // for a view has previous null and always applies, while repeating SATELLITE for the same
        // view logs a skip.
        val previous = mapTypes.put(mapView, mapType)
        if (previous === mapType) {
            DebugReportBridge.writeLog(
                TAG,
                "AmapContainerCache",
                "action:skip-map-type mapIdentity:${System.identityHashCode(mapView)} mapType:$mapType"
            )
            return
        }

        DebugReportBridge.writeLog(
            TAG,
            "AmapContainerCache",
            "action:apply-map-type mapIdentity:${System.identityHashCode(mapView)} mapType:$mapType"
        )
        mapView.map.setMapType(mapType.toAmapMapType())
    }

    /**
     * Exhaustive when without else, so a new MapType constant fails compilation until it gets an
     * AMap mapping here.
     */
    private fun MapType.toAmapMapType(): Int = when (this) {
        MapType.NORMAL -> AMap.MAP_TYPE_NORMAL
        MapType.SATELLITE -> AMap.MAP_TYPE_SATELLITE
    }

    /**
     * 清空所有composition缓存。
     * 
     * 这个方法只清空composition缓存，不销毁地图。
     */
    fun disposeAllCompositions() {
        Logger.getInstance().d("test_map_style AmapContainerCache: 清空所有composition缓存, 当前数量=" + compositionCache.size)
        // MapViews and their per-view records stay cached, so views can be reused with fresh
        // compositions later.
        for (composition in compositionCache.values) {
            composition.dispose()
        }
        compositionCache.clear()
        compositionContentCache.clear()
    }

    /**
     * 销毁所有地图
     */
    fun destroyAll() {
        DebugReportBridge.writeLog(
            TAG,
            "AmapContainerCache",
            "action:destroyAll mapCacheSize:${mapViewCache.size} compositionCacheSize:${compositionCache.size}"
        )
        // Compositions are disposed while their host views still exist; only then is each view
        // stripped of its records and destroyed.
        disposeAllCompositions()
        for (mapView in mapViewCache.values) {
            removeMapState(mapView)
            mapView.onDestroy()
            mapView.removeAllViews()
        }
        mapViewCache.clear()
    }

    /**
     * Covers only records keyed by the MapView; compositions are keyed by identity hash and go
     * through removeComposition or disposeAllCompositions.
     */
    fun removeMapState(mapView: MapView) {
        mapReadyStates.remove(mapView)
        customStyleApplied.remove(mapView)
        customStyles.remove(mapView)
        mapTypes.remove(mapView)
    }

    /**
     * 销毁指定地图
     */
    fun destroyMap(mapReuseMapType: String) {
        // An unknown key returns with nothing logged or destroyed; removing from the cache first
        // means a concurrent getOrCreateMap for this key creates a fresh view instead of receiving
        // this one.
        val mapView = mapViewCache.remove(mapReuseMapType) ?: return
        DebugReportBridge.writeLog(
            TAG,
            "AmapContainerCache",
            "action:destroyMap type:$mapReuseMapType mapIdentity:${System.identityHashCode(mapView)} mapCacheSize:${mapViewCache.size} compositionCacheSize:${compositionCache.size}"
        )
        removeComposition(mapView)
        removeMapState(mapView)
        mapView.onDestroy()
        mapView.removeAllViews()
    }

    /**
     * 获取或创建 MapView
     */
    fun getOrCreateMap(context: Context, mapReuseMapType: String): MapView {
        // A hit returns the view without calling onCreate again, so its native state persists
        // across screens.
        val cachedMap = mapViewCache[mapReuseMapType]
        if (cachedMap != null) {
            DebugReportBridge.writeLog(
                TAG,
                "AmapContainerCache",
                "action:get-hit type:$mapReuseMapType mapIdentity:${System.identityHashCode(cachedMap)} mapCacheSize:${mapViewCache.size} compositionCacheSize:${compositionCache.size}"
            )
            return cachedMap
        }

        var mapView = mapViewCache[mapReuseMapType]
        if (mapView == null) {
            // Built on the application context so the cached view does not hold the caller's
            // Context; the empty Bundle means no saved state is restored.
            mapView = MapView(context.applicationContext)
            mapView.onCreate(Bundle())

            DebugReportBridge.writeLog(
                TAG,
                "AmapContainerCache",
                "action:get-create type:$mapReuseMapType mapIdentity:${System.identityHashCode(mapView)} mapCacheSize:${mapViewCache.size} compositionCacheSize:${compositionCache.size}"
            )
            // If another thread stored a view for this key first, that view is returned, so every
            // caller for a key shares one instance.
            val existing = mapViewCache.putIfAbsent(mapReuseMapType, mapView)
            if (existing != null) {
                mapView = existing
            }
        }
        return mapView
    }

    /**
     * 关键方法：获取或创建 Composition
     * 确保每个 MapView 只有一个 Composition，已有时只更新其 content。
     */
    suspend fun getOrCreateComposition(
        mapView: MapView,
        creator: suspend () -> Composition,
        content: @androidx.compose.runtime.Composable () -> Unit
    ): Composition {
        // Identity hash ties the composition to one exact MapView instance; removeComposition
        // derives the same key.
        val viewKey = System.identityHashCode(mapView)
        
        DebugReportBridge.writeLog(
            TAG,
            "AmapContainerCache",
            "action:composition-request mapIdentity:$viewKey hasComposition:${compositionCache.containsKey(viewKey)} mapCacheSize:${mapViewCache.size} compositionCacheSize:${compositionCache.size}"
        )
        
        Logger.getInstance().d("test_map_style AmapContainerCache: 请求composition, key=$viewKey, 缓存数量=" + compositionCache.size)
        
        // 先检查是否已有 Composition
        val existingComposition = compositionCache[viewKey]
        val existingContent = compositionContentCache[viewKey]
        // Reuse needs both entries; replacing the lambda inside the MutableState makes the
        // existing composition recompose with new content without another setContent.
        if (existingComposition != null && existingContent != null) {
            existingContent.value = content
            return existingComposition
        }

        // 创建新 Composition
        val contentState = mutableStateOf(content)
        Logger.getInstance().d("test_map_style AmapContainerCache: 创建新composition, key=$viewKey")
        val newComposition = creator()
        // Reading contentState.value inside the content is what lets the reuse path above swap
        // content later.
        newComposition.setContent { contentState.value() }
        // Entries are stored only after creator and setContent return, so a throwing creator
        // leaves nothing cached.
        compositionContentCache[viewKey] = contentState
        compositionCache[viewKey] = newComposition
        
        Logger.getInstance().d("test_map_style AmapContainerCache: 已缓存新composition, key=$viewKey")
        
        Logger.getInstance().d("test_map_style AmapContainerCache: 返回composition, key=$viewKey")
        return newComposition
    }

    fun isMapReady(mapView: MapView): Boolean {
        // Unmarked or removed views report false; since mapReadyStates is a snapshot state map,
        // composables reading this recompose when markMapReady runs.
        return mapReadyStates[mapView] ?: false
    }

    fun markMapReady(mapView: MapView) {
        mapReadyStates[mapView] = true
    }

    /**
     * 暂停地图
     */
    fun pauseMap(mapReuseMapType: String) {
        val mapView = mapViewCache[mapReuseMapType]
        DebugReportBridge.writeLog(
            TAG,
            "AmapContainerCache",
            "action:pause type:$mapReuseMapType hasMap:${mapView != null} mapIdentity:${mapView?.let { System.identityHashCode(it) } ?: 0} mapCacheSize:${mapViewCache.size} compositionCacheSize:${compositionCache.size}"
        )
        // An uncached key is only logged, with mapIdentity 0, and nothing is paused.
        mapView?.onPause()
    }

    /**
     * 关键方法：移除 Composition（在地图 View 销毁时调用）
     */
    fun removeComposition(mapView: MapView) {
        val viewKey = System.identityHashCode(mapView)
        // Content state and composition leave together, so getOrCreateComposition never finds one
        // without the other for this key.
        compositionContentCache.remove(viewKey)
        val composition = compositionCache.remove(viewKey)
        if (composition != null) {
                Logger.getInstance().d("test_map_style AmapContainerCache: 移除并dispose composition, key=$viewKey")
            composition.dispose()
        }
                Logger.getInstance().d("test_map_style AmapContainerCache: 移除后缓存数量=" + compositionCache.size)
        // 不从 mapReadyStates 中移除，保持地图加载状态
    }

    /**
     * 恢复地图
     */
    fun resumeMap(mapReuseMapType: String) {
        val mapView = mapViewCache[mapReuseMapType]
        DebugReportBridge.writeLog(
            TAG,
            "AmapContainerCache",
            "action:resume type:$mapReuseMapType hasMap:${mapView != null} mapIdentity:${mapView?.let { System.identityHashCode(it) } ?: 0} mapCacheSize:${mapViewCache.size} compositionCacheSize:${compositionCache.size}"
        )
        // As in pauseMap, an uncached key only logs and nothing is resumed.
        mapView?.onResume()
    }
}
