// Stand-in for the AMap SDK class com.amap.api.maps.model.CustomMapStyleOptions: a custom map style
// (the style data is kept; the stand-in renderer draws no tiles to style).
package com.amap.api.maps.model

class CustomMapStyleOptions {
    private var isEnable = false
    private var styleData: ByteArray? = null
    private var styleExtraData: ByteArray? = null
    private var styleTextureData: ByteArray? = null

    fun setEnable(enable: Boolean): CustomMapStyleOptions = apply { isEnable = enable }
    fun setStyleData(data: ByteArray?): CustomMapStyleOptions = apply { styleData = data }
    fun setStyleExtraData(data: ByteArray?): CustomMapStyleOptions = apply { styleExtraData = data }
    fun setStyleTextureData(data: ByteArray?): CustomMapStyleOptions = apply { styleTextureData = data }
}
