// Stand-in for the AMap SDK class com.amap.api.maps.model.MarkerOptions: how a marker looks and where.
package com.amap.api.maps.model

class MarkerOptions {
    var position: LatLng = LatLng(0.0, 0.0)
        private set
    var anchorU = 0.5f
        private set
    var anchorV = 1f
        private set
    var rotateAngle = 0f
        private set
    var snippet: String? = null
        private set
    var title: String? = null
        private set
    var isVisible = true
        private set
    var zIndex = 0f
        private set
    var infoWindowOffsetX = 0
        private set
    var infoWindowOffsetY = 0
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(position: LatLng): MarkerOptions = apply { this.position = position }
    fun anchor(u: Float, v: Float): MarkerOptions = apply { anchorU = u; anchorV = v }
    fun rotateAngle(angle: Float): MarkerOptions = apply { rotateAngle = angle }
    fun snippet(snippet: String?): MarkerOptions = apply { this.snippet = snippet }
    fun title(title: String?): MarkerOptions = apply { this.title = title }
    fun visible(visible: Boolean): MarkerOptions = apply { isVisible = visible }
    fun zIndex(zIndex: Float): MarkerOptions = apply { this.zIndex = zIndex }
    fun icon(icon: BitmapDescriptor?): MarkerOptions = apply { this.icon = icon }
    fun setInfoWindowOffset(x: Int, y: Int): MarkerOptions = apply { infoWindowOffsetX = x; infoWindowOffsetY = y }

    internal fun copy(): MarkerOptions = MarkerOptions().also { it.copyFrom(this) }

    internal fun copyFrom(other: MarkerOptions) {
        position = other.position; anchorU = other.anchorU; anchorV = other.anchorV
        rotateAngle = other.rotateAngle; snippet = other.snippet; title = other.title
        isVisible = other.isVisible; zIndex = other.zIndex; icon = other.icon
        infoWindowOffsetX = other.infoWindowOffsetX; infoWindowOffsetY = other.infoWindowOffsetY
    }
}
