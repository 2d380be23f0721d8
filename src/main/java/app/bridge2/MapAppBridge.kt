package app.bridge2

import enums.MapApp

import util.MapAppDetector

/**
 * Forwards install checks to MapAppDetector without changing the result.
 */
object MapAppBridge {
    private val delegate: MapAppDetector = MapAppDetector

    fun isMapAppInstalled(mapApp: MapApp): Boolean = delegate.isMapAppInstalled(mapApp)
}
