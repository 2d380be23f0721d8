// Stand-in for the AMap SDK class com.amap.api.maps.MapsInitializer: keeps the settings it is given.
package com.amap.api.maps

object MapsInitializer {
    private var apiKey: String? = null
    private var worldVectorMap = false

    @JvmStatic
    fun setApiKey(key: String) {
        apiKey = key
    }

    @JvmStatic
    fun loadWorldVectorMap(enabled: Boolean) {
        worldVectorMap = enabled
    }

    @JvmStatic
    fun isLoadWorldVectorMap(): Boolean = worldVectorMap
}
